/*
 * Shows the layout named "activity_main2", looked up by name at run time in the app's own package.
 */
package com.s10.themes.galaxy.s20.launcher;

import android.app.Activity;
import android.os.Bundle;

import com.s10.themes.galaxy.s20.launcher.util.Utility;

public class Main2Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utility.getIdLayout(this, "activity_main2"));
    }
}
