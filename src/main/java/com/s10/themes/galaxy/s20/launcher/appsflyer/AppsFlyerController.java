/*
 * Starts AppsFlyer install attribution for the application and builds a text summary of the
 * install conversion data in a static string. initAppsFlyer registers a listener whose
 * install-data callback logs every attribute and then passes the map to setInstallData. The other
 * three callbacks only log. InstallConversionData and sessionCount are shared static state, so the
 * summary is built from the first delivery in the process only.
 */
package com.s10.themes.galaxy.s20.launcher.appsflyer;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

public class AppsFlyerController {

    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    public static String InstallConversionData = "";
    public static int sessionCount = 0;

    public static void initAppsFlyer(Application application) {
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                //Log some data sent from the server in order to verify functionality.
                for (String attrName : conversionData.keySet()) {
                    Log.d("Constraints", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
                // Only install conversion data is stored; the app-open attribution map below is
                // logged and then dropped.
                setInstallData(conversionData);
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
                Log.d("Constraints", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                // log the conversion data for debug purposes
                for (String attrName : conversionData.keySet()) {
                    Log.d("Constraints", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("Constraints", "error onAttributionFailure : " + errorMessage);
            }
        };

        // The listener passed to init is the one that receives the conversion callbacks defined
        // above.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, application.getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(application);
        AppsFlyerLib.getInstance().setDebugLog(true);
    }

    /**
     * Appends five labelled lines only while sessionCount is 0, then increments it, so later calls
     * in the same process change nothing. A key absent from the map makes get return null, which
     * concatenation writes as the text "null", e.g. "Media Source: null" followed by a newline.
     */
    public static void setInstallData(Map<String, String> conversionData) {
        if (sessionCount == 0) {
            String Install_Type = "Install Type: " + conversionData.get("af_status") + "\n";
            String Media_Source = "Media Source: " + conversionData.get("media_source") + "\n";
            String Install_Time = "Install Time(GMT): " + conversionData.get("install_time") + "\n";
            String Click_Time = "Click Time(GMT): " + conversionData.get("click_time") + "\n";
            String Is_First_Launch = "Is First Launch: " + conversionData.get("is_first_launch") + "\n";
            InstallConversionData = InstallConversionData + Install_Type + Media_Source + Install_Time
                    + Click_Time + Is_First_Launch;
            sessionCount++;
        }
    }
}
