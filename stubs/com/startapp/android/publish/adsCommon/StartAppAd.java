// Stand-in for the StartApp SDK (not served by any registry; no ad server is called): an interstitial
// shown now says so in a toast; the SDK's own automatic interstitials and splash can be turned off.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.widget.Toast;

public class StartAppAd {
    private static boolean autoInterstitial = true;
    private static boolean splash = true;

    public static void showAd(Context context) {
        Toast.makeText(context, "Test ad: StartApp interstitial " + StartAppSDK.appId, Toast.LENGTH_SHORT).show();
    }

    public static void disableAutoInterstitial() {
        autoInterstitial = false;
    }

    public static void disableSplash() {
        splash = false;
    }
}
