package com.s10.themes.galaxy.s20.launcher.rateapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.s10.themes.galaxy.s20.launcher.util.Constant;
import com.s10.themes.galaxy.s20.launcher.util.Utility;

/**
 * Asks the user to rate this app on its store page. When exit is true, every way of closing the
 * prompt also finishes the activity.
 */
public class RateApp {

    /**
     * Static, so calls are counted across activities for the life of the process, like
     * MyStore.showMoreAppLate: the prompt shows on call FIRST_SHOW, then every NEXT_SHOW - FIRST_SHOW
     * calls.
     */
    private static int count = 0;

    public static void rateAppLate(Activity activity, int FIRST_SHOW, int NEXT_SHOW, boolean exit) {
        count++;
        Log.d(Constant.TAG, "Count Show Rate: " + count);
        if (count == FIRST_SHOW) {
            rateAppNow(activity, exit);
        }
        if (count == NEXT_SHOW) {
            rateAppNow(activity, exit);
            count = FIRST_SHOW;
        }
    }

    public static void rateAppNow(final Activity activity, final boolean exit) {
        FlurryAgent.logEvent("Show Rate App");
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate now", (dialog, which) -> {
                    FlurryAgent.logEvent("Click Rate App");
                    Utility.gotoMarket(activity, activity.getPackageName());
                    if (exit) activity.finish();
                })
                .setNegativeButton("Later", (dialog, which) -> {
                    if (exit) activity.finish();
                })
                .setOnCancelListener(dialog -> {
                    if (exit) activity.finish();
                })
                .show();
    }
}
