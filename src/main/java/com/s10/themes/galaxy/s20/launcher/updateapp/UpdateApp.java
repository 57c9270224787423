package com.s10.themes.galaxy.s20.launcher.updateapp;

import android.app.Activity;
import android.app.AlertDialog;

import com.flurry.android.FlurryAgent;
import com.s10.themes.galaxy.s20.launcher.object.AppUpdate;
import com.s10.themes.galaxy.s20.launcher.util.Utility;

/**
 * Prompt to install the app named in the remote config's "AppUpdate" block. A compulsory update
 * cannot be skipped: the prompt has no "Later" and cannot be cancelled.
 */
public class UpdateApp {

    /** Shows nothing while no config has been read. */
    public static void showUpdateApp(final Activity activity, final AppUpdate appUpdate) {
        if (appUpdate == null || appUpdate.getPkg_name() == null || activity.isFinishing()) {
            return;
        }
        String message = "Version " + appUpdate.getVersion() + "\n" + appUpdate.getAbout1() + "\n"
                + appUpdate.getAbout2() + "\n" + appUpdate.getAbout3();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Update " + appUpdate.getApp_name())
                .setMessage(message)
                .setPositiveButton("Update", (dialog, which) -> {
                    FlurryAgent.logEvent("Click Update App");
                    Utility.gotoMarket(activity, appUpdate.getPkg_name());
                });
        if (appUpdate.getCompulsory() == 1) {
            builder.setCancelable(false);
        } else {
            builder.setNegativeButton("Later", null);
        }
        builder.show();
    }
}
