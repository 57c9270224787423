/*
 * Requests AdMob ads on demand and keeps no state between calls. Every interstitial entry point
 * goes through loadAndShowFull, which builds a fresh ad, shows it the moment it loads and then
 * runs one follow-up action on close or on failure. Every banner or rectangle goes through
 * showAdView, which replaces a container's contents with a new AdView. Each successful load is
 * logged to Flurry with the caller's flag.
 */
package com.s10.themes.galaxy.s20.launcher.admob;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.s10.themes.galaxy.s20.launcher.util.Constant;
import com.s10.themes.galaxy.s20.launcher.util.MySharedPreferences;
import com.s10.themes.galaxy.s20.launcher.util.Utility;

/**
 * AdMob ads with the unit ids GetAppDataConfig stores under "FULL", "BANNER" and "NATIVE". The flag
 * names the place an ad is requested from and is logged with it.
 */
public class AdmobController {

    /** Shows an interstitial as soon as it loads; view_hide covers the screen until then. */
    public static void LoadAndShowFullAdsWithParam(Activity activity, String flag_full_ads, String view_hide) {
        // The cover is hidden only after the ad closes or fails, not when it loads, so it stays
        // behind the ad while the ad shows.
        loadAndShowFull(activity, flag_full_ads, () -> Utility.setVisibility_Gone(activity, view_hide));
    }

    /** Like LoadAndShowFullAdsWithParam, then opens pathActivity once the ad is closed or failed. */
    public static void LoadAndShowFullAdsAndNextActivity(Activity activity, String flag_full_ads, String view_hide, String pathActivity) {
        loadAndShowFull(activity, flag_full_ads, () -> {
            // Hidden first, so the cover is gone before the next activity starts.
            Utility.setVisibility_Gone(activity, view_hide);
            Utility.nextActivity(activity, pathActivity);
        });
    }

    /** Shows view_back and an interstitial, then finishes the activity. */
    public static void ShowBackAds(Activity activity, String flag_back_ads, String view_back) {
        // Shown before the request starts, so it is up while the ad loads; finish then waits for
        // close or failure.
        Utility.setVisibility_Visible(activity, view_back);
        loadAndShowFull(activity, flag_back_ads, activity::finish);
    }

    public static void showBannerWithNameView(Activity activity, String flag_banner_ads, String name_view) {
        // A name with no matching view gives a null group, which showAdView ignores.
        ViewGroup viewGroup = activity.findViewById(Utility.getIdView(activity, name_view));
        showBannerWithViewGroup(activity, flag_banner_ads, viewGroup);
    }

    public static void showBannerWithViewGroup(Activity activity, String flag_banner_ads, ViewGroup viewGroup) {
        showAdView(activity, flag_banner_ads, viewGroup, AdSize.BANNER, "BANNER");
    }

    public static void showNativeWithNameView(Activity activity, String flag_native_ads, String name_view) {
        ViewGroup viewGroup = activity.findViewById(Utility.getIdView(activity, name_view));
        // The native slot gets a medium-rectangle banner with the unit id stored under "NATIVE".
        showAdView(activity, flag_native_ads, viewGroup, AdSize.MEDIUM_RECTANGLE, "NATIVE");
    }

    public static void showNativeExit(Activity activity, String flag_native_ads, RelativeLayout relativeLayout) {
        showAdView(activity, flag_native_ads, relativeLayout, AdSize.MEDIUM_RECTANGLE, "NATIVE");
    }

    private static void loadAndShowFull(Activity activity, String flag, Runnable after) {
        // A new interstitial is made on each call, so nothing is cached and every call makes its
        // own request.
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        // An empty id is used while no config has been stored.
        interstitialAd.setAdUnitId(MySharedPreferences.getString(activity, "FULL", ""));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                FlurryAgent.logEvent("Show Full Admob " + flag);
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(Constant.TAG, "Admob full failed to load: " + errorCode);
                // Failure runs the same follow-up as closing, so the caller's next step still
                // happens when no ad comes.
                after.run();
            }

            @Override
            public void onAdClosed() {
                after.run();
            }
        });
        // The listener is set before loading starts, so no callback can be missed.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private static void showAdView(Activity activity, String flag, ViewGroup container, AdSize size, String unitKey) {
        // No container means no view and no request.
        if (container == null) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(size);
        adView.setAdUnitId(MySharedPreferences.getString(activity, unitKey, ""));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                FlurryAgent.logEvent("Show " + unitKey + " Admob " + flag);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed ad leaves its container empty instead of holding a blank view.
                container.removeView(adView);
            }
        });
        // Cleared first, so repeated calls leave one ad in the container.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
