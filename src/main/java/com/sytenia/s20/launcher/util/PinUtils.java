package com.sytenia.s20.launcher.util;

import android.content.Context;
import android.preference.PreferenceManager;

/** The PIN that guards locked apps. */
public class PinUtils {

    /** Null until a PIN is set. */
    public static String getAppPin(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("appPin", null);
    }

    public static void setAppPin(Context context, String pin) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("appPin", pin).apply();
    }
}
