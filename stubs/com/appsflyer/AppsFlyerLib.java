// Stand-in for the AppsFlyer SDK (the 4.x SDK is not served by any registry; no attribution server is
// called). startTracking reports this device's own install as an organic one: its install time from the
// package manager and whether this is the first launch, remembered in the SDK's own preferences.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private AppsFlyerConversionListener listener;
    private String devKey;
    private boolean debugLog;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener conversionListener, Context context) {
        this.devKey = key;
        this.listener = conversionListener;
        return this;
    }

    public void startTracking(Application application) {
        if (listener == null) {
            return;
        }
        if (devKey == null || devKey.isEmpty()) {
            listener.onInstallConversionFailure("No dev key");
            return;
        }
        SharedPreferences prefs = application.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        boolean firstLaunch = !prefs.getBoolean("launched", false);
        prefs.edit().putBoolean("launched", true).apply();
        Map<String, String> data = new HashMap<>();
        data.put("af_status", "Organic");
        data.put("is_first_launch", String.valueOf(firstLaunch));
        try {
            long installed = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).firstInstallTime;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            data.put("install_time", format.format(new Date(installed)));
        } catch (PackageManager.NameNotFoundException e) {
            listener.onInstallConversionFailure(e.getMessage());
            return;
        }
        if (debugLog) {
            Log.d("AppsFlyer", "conversion data: " + data);
        }
        listener.onInstallConversionDataLoaded(data);
    }

    public void setDebugLog(boolean enabled) {
        this.debugLog = enabled;
    }
}
