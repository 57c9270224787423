package com.sytenia.s20.launcher.h;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import com.sytenia.s20.launcher.util.g_2;
import com.sytenia.s20.launcher.util.k;
import com.squareup.picasso.b0;
import com.squareup.picasso.v;
import com.squareup.picasso.z;

import java.util.HashMap;
import java.util.List;

/**
 * Picasso handler for "app-icon" URIs, backed by a List of apps.
 */
public class AppListRequestHandler extends b0 {

    private static final String SCHEME_APP_ICON = "app-icon";
    private PackageManager mPackageManager;
    private Activity context;
    private List<com.sytenia.s20.launcher.j.a_2> apps;

    private HashMap<String, d_2> userManagerHashMap;

    public AppListRequestHandler(Activity _context, List<com.sytenia.s20.launcher.j.a_2> apps, HashMap<String, d_2> userManagerHashMap) {
        this.context = _context;
        this.mPackageManager = context.getPackageManager();
        this.apps = apps;
        this.userManagerHashMap = userManagerHashMap;
    }

    public static Uri getUri(String uri) {
        return Uri.fromParts(SCHEME_APP_ICON, uri, null);
    }

    // We're interested only in our Url shceme
    @Override
    public boolean canHandleRequest(z data) {

        return SCHEME_APP_ICON.equals(data.uri.getScheme());
    }

    @Override
    public b0.a_2 load(z data, int networkPolicy) {

        int localArrayIndex = -1;
        // strip the scheme part
        String searchStr = data.uri.getSchemeSpecificPart();
        for (int i = 0; i < apps.size(); i++) {
            // Same key as AppIconRequestHandler (label + userId + pkg), but no entries are skipped
            // here, so section rows are compared too. The first match wins.
            if ((apps.get(i).label + apps.get(i).userId + apps.get(i).pkg).equals(searchStr)) {
                localArrayIndex = i;
                break;
            }
        }

        Bitmap bitmap = null;

        // Apps from another user profile are loaded through LauncherApps to get the badged icon,
        // using the handle stored for their userId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !apps.get(localArrayIndex).isCurrentUser) {
            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            if (launcherApps != null) {
                d_2 userManagerCompat = userManagerHashMap.get(apps.get(localArrayIndex).userId);
                // If there is no handle for the userId, the bitmap stays null and load returns
                // null.
                if (userManagerCompat != null) {
                    @SuppressLint("WrongConstant") List<LauncherActivityInfo> activityList = launcherApps.getActivityList((apps.get(localArrayIndex).pkg), userManagerCompat.getRealHandle());
                    LauncherActivityInfo info = activityList.get(0);
                    bitmap = k.drawableToBmp(context, info.getBadgedIcon(0), 35);
                }
            }

        } else {

            // Google Calendar gets its icon from g_2.getDrawable instead of ActivityInfo.loadIcon.
            if (("com.google.android.calendar").equals(apps.get(localArrayIndex).pkg)) {
                Drawable googleCalendarIcon = g_2.getDrawable(context, "com.google.android.calendar", apps.get(localArrayIndex).activityInfoName);
                bitmap = k.drawableToBmp(context, googleCalendarIcon, 35);
            } else {
                ActivityInfo activityInfo = k.getActivityInfo(context, apps.get(localArrayIndex).pkg, apps.get(localArrayIndex).activityInfoName);
                if (activityInfo != null) {
                    bitmap = k.drawableToBmp(context, activityInfo.loadIcon(mPackageManager), 35);
                }
            }
        }

        if (bitmap != null) {
            return new b0.a_2(bitmap, v.e_2.DISK);
        }
        return null;
    }
}
