package com.s10.themes.galaxy.s20.launcher.util;

/**
 * Keys and defaults of the ads SDK. The ad thresholds apply until GetAppDataConfig stores the
 * server's FIRST_SHOW and NEXT_SHOW.
 */
public class Constant {
    public static final String TAG = "BASICSDK";
    public static final String ID_FLURRY = "YOUR_FLURRY_API_KEY";
    public static final String ID_STARTAPP = "YOUR_STARTAPP_APP_ID";
    public static final String URL_APP_CONFIG_DEFAULT = "http://203.0.113.10/app_config/s20_launcher.json";
    public static final int FIRST_SHOW = 3;
    public static final int NEXT_SHOW = 6;
}
