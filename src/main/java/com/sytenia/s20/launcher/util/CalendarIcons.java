package com.sytenia.s20.launcher.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import java.util.Calendar;

/** Icons that change by the day, as the calendar app names them in its activity's meta-data. */
public class CalendarIcons {
    private static final String DYNAMIC_ICONS = "com.google.android.calendar.dynamic_icons";

    /** Today's icon of the activity, or its usual icon when it names no daily icons. */
    public static Drawable getDrawable(Context context, String pkg, String activityName) {
        PackageManager pm = context.getPackageManager();
        ActivityInfo info = LauncherUtils.getActivityInfo(context, pkg, activityName);
        if (info == null) return null;
        try {
            if (info.metaData != null && info.metaData.getInt(DYNAMIC_ICONS) != 0) {
                Resources resources = pm.getResourcesForApplication(pkg);
                TypedArray icons = resources.obtainTypedArray(info.metaData.getInt(DYNAMIC_ICONS));
                int id = icons.getResourceId(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1, 0);
                icons.recycle();
                if (id != 0) return resources.getDrawable(id, null);
            }
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return info.loadIcon(pm);
    }
}
