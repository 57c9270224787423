/*
 * Inflates the layout found by name through Utility.getIdLayout, then calls showAds once per
 * creation.
 */
package com.s10.themes.galaxy.s20.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.s10.themes.galaxy.s20.launcher.common.MainController;
import com.s10.themes.galaxy.s20.launcher.util.Utility;

public class Main3Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utility.getIdLayout(this, "activity_main3"));
        showAds();
    }

    private void showAds() {
        count++;
        Log.e("BASICSDK", "count show ads in file expl: "+count);
        // count is static, so it is shared by every instance and only resets with the process;
        // starting at 0, the first creation makes it 1 and skips the call, the second makes it 2
        // and calls showFullAds.
        if (count % 2 == 0) {
            MainController.showFullAds(Main3Activity.this, "param", "view_hide");
        }
    }
    static int count = 0;
}
