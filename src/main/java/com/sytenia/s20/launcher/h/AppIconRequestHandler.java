/*
 * Serves launcher app icons to Picasso for URIs with the "app-icon" scheme. getUri wraps a key in
 * such a URI. load takes the key back out, scans the apps list for the first non-section entry
 * whose label, userId and pkg concatenate to that key, and builds a bitmap from that app's icon.
 * On Lollipop and later, apps of another user profile get the badged icon from LauncherApps, using
 * the UserProfile mapped to their userId. Other apps use CalendarIcons for Google Calendar, or
 * else the activity's own icon. A null result means no icon was produced.
 */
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

import com.sytenia.s20.launcher.util.CalendarIcons;
import com.sytenia.s20.launcher.util.LauncherUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppIconRequestHandler extends RequestHandler {

    private static final String SCHEME_APP_ICON = "app-icon";
    private PackageManager mPackageManager;
    private Activity context;
    /**
     * Only the reference is stored, so load searches whatever the caller's list holds at the time
     * of the request.
     */
    private ArrayList<com.sytenia.s20.launcher.j.AppInfo> apps;


    /**
     * Maps a userId to the profile used for the LauncherApps lookup. An app whose userId has no
     * entry gets no bitmap.
     */
    private HashMap<String, UserProfile> userManagerHashMap;

    public AppIconRequestHandler(Activity _context, ArrayList<com.sytenia.s20.launcher.j.AppInfo> apps, HashMap<String, UserProfile> userManagerHashMap) {
        this.context = _context;
        this.mPackageManager = context.getPackageManager();
        this.apps = apps;
        this.userManagerHashMap = userManagerHashMap;
    }

    /**
     * Callers must build the key exactly as load compares it: label + userId + pkg. For example,
     * label "Mail", userId 0 and pkg "a.b" must be passed as "Mail0a.b".
     */
    public static Uri getUri(String url) {
        return Uri.fromParts(SCHEME_APP_ICON, url, null);
    }

    // We're interested only in our Url shceme
    @Override
    public boolean canHandleRequest(Request data) {

        return SCHEME_APP_ICON.equals(data.uri.getScheme());
    }

    @Override
    public RequestHandler.Result load(Request data, int networkPolicy) {

        int localArrayIndex = -1;
        // strip the scheme part
        String searchStr = data.uri.getSchemeSpecificPart();

        // The linear scan stops at the first match, so duplicate keys resolve to the earliest
        // entry. Section entries never match.
        for (int i = 0; i < apps.size(); i++) {
            if (!apps.get(i).isSection()) {
                if ((apps.get(i).label + apps.get(i).userId + apps.get(i).pkg).equals(searchStr)) {
                    localArrayIndex = i;
                    break;
                }
            }
        }

        // A key that matches no entry, e.g. after the list changed, loads nothing.
        if (localArrayIndex == -1)
            return null;

        Bitmap bitmap = null;

        // The first activity LauncherApps reports for the package supplies the icon. Passing
        // density 0 to getBadgedIcon requests the default density, and the icon includes the
        // profile badge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !apps.get(localArrayIndex).isCurrentUser) {
            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            if (launcherApps != null) {
                UserProfile userManagerCompat = userManagerHashMap.get(apps.get(localArrayIndex).userId);
                if (userManagerCompat != null) {
                    @SuppressLint("WrongConstant") List<LauncherActivityInfo> activityList = launcherApps.getActivityList((apps.get(localArrayIndex).pkg), userManagerCompat.getRealHandle());
                    if (!activityList.isEmpty())
                        bitmap = LauncherUtils.drawableToBmp(context, activityList.get(0).getBadgedIcon(0), 35);
                }
            }

        } else {

            // Google Calendar gets its icon from CalendarIcons.getDrawable instead of ActivityInfo.loadIcon.
            if (("com.google.android.calendar").equals(apps.get(localArrayIndex).pkg)) {
                Drawable googleCalendarIcon = CalendarIcons.getDrawable(context, "com.google.android.calendar", apps.get(localArrayIndex).activityInfoName);
                bitmap = LauncherUtils.drawableToBmp(context, googleCalendarIcon, 35);
            } else {
                ActivityInfo activityInfo = LauncherUtils.getActivityInfo(context, apps.get(localArrayIndex).pkg, apps.get(localArrayIndex).activityInfoName);
                // If the activity cannot be resolved, the bitmap stays null and load returns null.
                if (activityInfo != null) {
                    bitmap = LauncherUtils.drawableToBmp(context, activityInfo.loadIcon(mPackageManager), 35);
                }
            }
        }

        // A locally built icon is reported to Picasso as loaded from DISK.
        if (bitmap != null) {
            return new RequestHandler.Result(bitmap, Picasso.LoadedFrom.DISK);
        }
        return null;
    }
}
