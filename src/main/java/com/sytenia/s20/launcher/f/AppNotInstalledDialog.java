package com.sytenia.s20.launcher.f;

import android.app.Activity;
import android.app.AlertDialog;

import com.s10.themes.galaxy.s20.launcher.util.Utility;

/**
 * Tells that an app of the market is not installed and offers its store page. With finish, closing
 * the dialog either way also closes the activity.
 */
public class AppNotInstalledDialog {
    private final Activity activity;
    private final String pkg;
    private final int iconRes;
    private final String name;
    private final boolean finish;

    public AppNotInstalledDialog(Activity activity, String pkg, int iconRes, String name, boolean finish) {
        this.activity = activity;
        this.pkg = pkg;
        this.iconRes = iconRes;
        this.name = name;
        this.finish = finish;
    }

    public void showDialog() {
        new AlertDialog.Builder(activity)
                .setIcon(iconRes)
                .setTitle(name == null || name.isEmpty() ? "App not installed" : name)
                .setMessage("This app is not installed yet. Get it from the store?")
                .setPositiveButton("Install", (dialog, which) -> {
                    Utility.gotoMarket(activity, pkg);
                    if (finish) activity.finish();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (finish) activity.finish();
                })
                .show();
    }
}
