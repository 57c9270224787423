/*
 * Typed getters and setters over the default SharedPreferences, each pair sharing one key. Setters
 * use apply, so a value is visible in memory at once and saved to disk in the background. Defaults
 * differ: the settings, wallpaper and locked-apps shortcuts count as present until turned off,
 * while flash and booster count as absent.
 */
package com.sytenia.s20.launcher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The launcher's own settings in the default preferences: the applied icon theme, which system
 * icons stand on the desktop, the theme count pushed by the server and the music widget's song.
 */
public class LauncherPrefs {

    /**
     * Nothing is cached here; every accessor looks the default preferences up again through the
     * context.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The package of the applied icon theme, or null for the launcher's own icons. */
    public static String getPkgName(Context context) {
        return prefs(context).getString("themePkgName", null);
    }

    public static void setPkgName(Context context, String pkg) {
        // Editor.putString with a null value removes the key, so passing null returns getPkgName
        // to its null default.
        prefs(context).edit().putString("themePkgName", pkg).apply();
    }

    public static boolean getIsSettingShortcutPresent(Context context) {
        return prefs(context).getBoolean("isSettingShortcutPresent", true);
    }

    public static void setIsSettingShortcutPresent(Context context, boolean present) {
        prefs(context).edit().putBoolean("isSettingShortcutPresent", present).apply();
    }

    public static boolean getIsWallpaperShortcutPresent(Context context) {
        return prefs(context).getBoolean("isWallpaperShortcutPresent", true);
    }

    public static void setIsWallpaperShortcutPresent(Context context, boolean present) {
        prefs(context).edit().putBoolean("isWallpaperShortcutPresent", present).apply();
    }

    public static boolean getIsLockedAppsShortcutPresent(Context context) {
        return prefs(context).getBoolean("isLockedAppsShortcutPresent", true);
    }

    public static void setIsLockedAppsShortcutPresent(Context context, boolean present) {
        prefs(context).edit().putBoolean("isLockedAppsShortcutPresent", present).apply();
    }

    public static boolean getIsFlashShortcutPresent(Context context) {
        // Flash and booster default to false, unlike the three shortcuts above.
        return prefs(context).getBoolean("isFlashShortcutPresent", false);
    }

    public static void setIsFlashShortcutPresent(Context context, boolean present) {
        prefs(context).edit().putBoolean("isFlashShortcutPresent", present).apply();
    }

    public static boolean getIsBoosterShortcutPresent(Context context) {
        return prefs(context).getBoolean("isBoosterShortcutPresent", false);
    }

    public static void setIsBoosterShortcutPresent(Context context, boolean present) {
        prefs(context).edit().putBoolean("isBoosterShortcutPresent", present).apply();
    }

    /**
     * The count is kept as the string it arrives as.
     */
    public static void setThemeCount(Context context, String count) {
        prefs(context).edit().putString("themeCount", count).apply();
    }

    /**
     * This setter and getMusicWidgetId share the key "musicWidgetId" despite their different
     * names.
     */
    public static void setMusicId(Context context, long id) {
        prefs(context).edit().putLong("musicWidgetId", id).apply();
    }

    public static long getMusicWidgetId(Context context) {
        // -1 means no song id has been stored yet.
        return prefs(context).getLong("musicWidgetId", -1);
    }
}
