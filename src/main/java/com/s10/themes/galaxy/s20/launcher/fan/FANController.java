/*
 * Requests Audience Network ads and keeps no state between calls. loadAndShowFull builds a new
 * interstitial per call, shows it as soon as it loads and runs a follow-up action when it is
 * dismissed or reports an error. showAdView swaps a container's contents for a new AdView of the
 * given size. Interstitials are logged to Flurry when displayed, views when loaded.
 */
package com.s10.themes.galaxy.s20.launcher.fan;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flurry.android.FlurryAgent;
import com.s10.themes.galaxy.s20.launcher.util.Constant;
import com.s10.themes.galaxy.s20.launcher.util.MySharedPreferences;
import com.s10.themes.galaxy.s20.launcher.util.Utility;

/**
 * Audience Network ads with the placement ids GetAppDataConfig stores under "FAN_FULL",
 * "FAN_BANNER" and "FAN_NATIVE".
 */
public class FANController {

    /** Shows an interstitial as soon as it loads; view_hide covers the screen until then. */
    public static void LoadAndShowFullAdsWithParam(Activity activity, String flag_full_ads, String view_hide) {
        // The cover is hidden after the ad is dismissed or fails, so it stays up while the ad
        // shows.
        loadAndShowFull(activity, flag_full_ads, () -> Utility.setVisibility_Gone(activity, view_hide));
    }

    /** Shows view_back and an interstitial, then finishes the activity. */
    public static void ShowBackAds(Activity activity, String flag_back_ads, String view_back) {
        Utility.setVisibility_Visible(activity, view_back);
        // Finish waits until the ad is dismissed or reports an error.
        loadAndShowFull(activity, flag_back_ads, activity::finish);
    }

    public static void showBannerWithNameView(Activity activity, String flag_banner_ads, String name_view) {
        // An unknown view name gives null, which showAdView ignores.
        showBannerWithViewGroup(activity, flag_banner_ads, activity.findViewById(Utility.getIdView(activity, name_view)));
    }

    public static void showBannerWithViewGroup(Activity activity, String flag_banner_ads, ViewGroup viewGroup) {
        showAdView(activity, flag_banner_ads, viewGroup, AdSize.BANNER_HEIGHT_50, "FAN_BANNER");
    }

    public static void showNativeWithNameView(Activity activity, String flag_native_ads, String name_view) {
        // The native slot gets a 250-high rectangle banner with the id stored under "FAN_NATIVE".
        showAdView(activity, flag_native_ads, activity.findViewById(Utility.getIdView(activity, name_view)),
                AdSize.RECTANGLE_HEIGHT_250, "FAN_NATIVE");
    }

    private static void loadAndShowFull(Activity activity, String flag, Runnable after) {
        // The placement id is fixed at construction; it is empty while no config has been stored.
        final InterstitialAd interstitialAd = new InterstitialAd(activity, MySharedPreferences.getString(activity, "FAN_FULL", ""));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Logged when the ad is displayed, not when it loads.
                FlurryAgent.logEvent("Show Full FAN " + flag);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                after.run();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d(Constant.TAG, "FAN full failed to load: " + adError.getErrorMessage());
                // onError covers failed loads too, so the caller's follow-up still runs when no ad
                // comes.
                after.run();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shown the moment it loads.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Loading starts only after the listener is set, so no callback is missed.
        interstitialAd.loadAd();
    }

    private static void showAdView(Activity activity, String flag, ViewGroup container, AdSize size, String unitKey) {
        if (container == null) {
            return;
        }
        // Placement id and size are both fixed at construction.
        final AdView adView = new AdView(activity, MySharedPreferences.getString(activity, unitKey, ""), size);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed ad is taken out so its container holds no blank view.
                container.removeView(adView);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                FlurryAgent.logEvent("Show " + unitKey + " " + flag);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Cleared first, so repeated calls leave one ad in the container.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd();
    }
}
