/*
 * Crash screen opened by CustomActivityOnCrash after an uncaught exception. It reads the stack
 * trace from the launching intent, logs it and reports it to Flurry together with the activity
 * log, and then wires up one button. If the config in the intent allows a restart button and names
 * a restart activity, the button restarts the app; otherwise it closes the app. If the intent
 * holds no config, the screen finishes at once.
 */
package com.s10.themes.galaxy.s20.launcher.catchbug.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;
import com.s10.themes.galaxy.s20.launcher.util.Constant;
import com.s10.themes.galaxy.s20.launcher.util.Utility;

public final class CatchError extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Utility.getIdLayout(this, "catch_crash_activity"));

        final String exception = CustomActivityOnCrash.getStackTraceFromIntent(getIntent());
        Log.e(Constant.TAG, "CatchError: " + exception);

        // The Flurry report comes before the config check, so the error is reported even when the
        // screen finishes immediately.
        FlurryAgent.onError(Constant.ID_FLURRY, exception, CustomActivityOnCrash.getActivityLogFromIntent(getIntent()));

        Button restartButton = (Button) findViewById(Utility.getIdView(this, "restart_button"));

        //get intent data

        final CaocConfig config = CustomActivityOnCrash.getConfigFromIntent(getIntent());

        // With no config there is nothing to restart or close with, so the button is left without
        // a listener and the activity ends here.
        if (config == null) {

            //No config - just finish the activity.
            finish();
            return;
        }


        Log.e("TAG::", "Detail Error: : " + CustomActivityOnCrash.getAllErrorDetailsFromIntent(this,getIntent()) );
        // Both conditions must hold. For example, a config that shows the restart button but has a
        // null restart class takes the else branch, and the button then closes the app and keeps
        // its text from the layout.
        if (config.isShowRestartButton() && config.getRestartActivityClass() != null) {
            restartButton.setText("Restart app");
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomActivityOnCrash.restartApplication(CatchError.this, config);
                }
            });
        } else {
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomActivityOnCrash.closeApplication(CatchError.this, config);
                }
            });
        }

        config.getErrorDrawable();
        ImageView errorImageView = (ImageView) findViewById(Utility.getIdView(this, "error_activity_image"));
    }
}
