/*
 * Static helpers with no state: resource ids by name, starting an activity by class name, showing
 * or hiding a view by name, network and package checks, and opening a store page. Every lookup
 * resolves against the calling context's own package, so a missing name gives id 0 rather than an
 * exception.
 */
package com.s10.themes.galaxy.s20.launcher.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

/**
 * Looks resources up by name, so the SDK's screens can be reused by any app that ships layouts and
 * views under the same names.
 */
public class Utility {

    public static int getIdLayout(Context context, String name) {
        // Returns 0 when the package has no layout of that name.
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getIdView(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getIdDrawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static void nextActivity(Activity activity, String className) {
        Intent intent = new Intent();
        // className must be a full class name inside the activity's own package.
        intent.setClassName(activity, className);
        activity.startActivity(intent);
    }

    /** A name with no view on the screen is ignored. */
    public static void setVisibility_Gone(Activity activity, String viewName) {
        setVisibility(activity, viewName, View.GONE);
    }

    public static void setVisibility_Visible(Activity activity, String viewName) {
        setVisibility(activity, viewName, View.VISIBLE);
    }

    private static void setVisibility(Activity activity, String viewName, int visibility) {
        View view = activity.findViewById(getIdView(activity, viewName));
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both count as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isInstalled(String pkg, Context context) {
        try {
            // Flag 0 asks for no extra data; only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // Not found means the package is not installed.
            return false;
        }
    }

    /** Opens the store page of pkg in the store app, or in the browser when there is none. */
    public static void gotoMarket(Activity activity, String pkg) {
        try {
            // The store app's scheme is tried first.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            // Reached when nothing handles that scheme; the web page then opens in a browser.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }
}
