/*
 * Static reads and writes over one private preferences file, so every caller sees the same values
 * whatever Context it passes.
 */
package com.s10.themes.galaxy.s20.launcher.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ads SDK's own preferences file: the remote config and the promoted app are kept here.
 */
public class MySharedPreferences {
    /**
     * Values stored under one file name are not read under another, so renaming this loses the
     * stored config.
     */
    private static final String PREFS_NAME = "ads_sdk_config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void setInt(Context context, String key, int value) {
        // apply writes to disk in the background; a later read in this process already sees the
        // new value.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
