/*
 * Routes ad requests to one of three ad networks based on values stored in MySharedPreferences,
 * and sets up the SDKs at startup. The show methods first require ADS_ENABLE (default 1) and a
 * network connection. ADS_TYPE then picks AdMob for 1, Audience Network for 2 and StartApp for any
 * other value. initSDK sets up Audience Network, Flurry analytics and remote config, then
 * StartApp, and requests the first full-screen ad. The static count carries state between
 * showFullAdsLate calls, so full-screen ads appear only at set call counts.
 */
package com.s10.themes.galaxy.s20.launcher.common;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryConfig;
import com.flurry.android.FlurryConfigListener;
import com.s10.themes.galaxy.s20.launcher.admob.AdmobController;
import com.s10.themes.galaxy.s20.launcher.fan.FANController;
import com.s10.themes.galaxy.s20.launcher.getdata.GetAppDataConfig;
import com.s10.themes.galaxy.s20.launcher.moreapp.MyStore;
import com.s10.themes.galaxy.s20.launcher.rateapp.RateApp;
import com.s10.themes.galaxy.s20.launcher.util.Constant;
import com.s10.themes.galaxy.s20.launcher.util.MySharedPreferences;
import com.s10.themes.galaxy.s20.launcher.util.Utility;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class MainController {

    /**
     * Number of showFullAdsLate calls since the process started or since the last reset to
     * FIRST_SHOW. It is static, so every activity shares it.
     */
    private static int count = 0;

    /**
     * All steps run inside one try block. An exception in an early SDK call therefore skips
     * everything after it, including the first ad and the StartApp setup, and is only printed.
     */
    public static void initSDK(Activity activity, String flag_full_ads, String view_hide) {
        try {
            AudienceNetworkAds.initialize(activity);
            // These devices are registered so that Audience Network serves them test ads.
            AdSettings.addTestDevice("c5aab071-8833-429e-832c-edf3e6e9a1fa");
            AdSettings.addTestDevice("c52a37cb-179a-431e-a26f-8d1676c026b0");
            AdSettings.addTestDevice("9cd91fa6-5a9e-4f2b-9ced-6c7affa52019");

            // Uncaught exceptions are captured, and a return within 10,000 ms of leaving the app
            // continues the same Flurry session.
            new FlurryAgent.Builder()
                    .withLogEnabled(true)
                    .withCaptureUncaughtExceptions(true)
                    .withContinueSessionMillis(10000)
                    .withLogLevel(Log.VERBOSE)
                    .build(activity, Constant.ID_FLURRY);

            final FlurryConfig mFlurryConfig = FlurryConfig.getInstance();
            // The app config URL comes from Flurry remote config. The no-change, error and
            // activation paths all start GetAppDataConfig, so the data is fetched every way.
            mFlurryConfig.registerListener(new FlurryConfigListener() {
                @Override
                public void onFetchSuccess() {
                    // Fetched values take effect only once they are activated; the app data is
                    // loaded in onActivateComplete, not here.
                    mFlurryConfig.activateConfig();
                    Log.d(Constant.TAG, "onFetchSuccess");
                }

                @Override
                public void onFetchNoChange() {
                    Log.d(Constant.TAG, "onFetchNoChange");
                    // Nothing new was fetched, so the config URL already in use still applies.
                    new GetAppDataConfig(activity, mFlurryConfig.getString("URL_APP_CONFIG", Constant.URL_APP_CONFIG_DEFAULT)).execute();
                }

                @Override
                public void onFetchError(boolean isRetrying) {
                    Log.d(Constant.TAG, "onFetchError");
                    // On error the remote key is not read at all, and the built-in default URL is
                    // used directly.
                    new GetAppDataConfig(activity, Constant.URL_APP_CONFIG_DEFAULT).execute();
                }

                @Override
                public void onActivateComplete(boolean isCache) {
                    Log.d(Constant.TAG, "onActivateComplete");
                    String URL_APP_CONFIG = mFlurryConfig.getString("URL_APP_CONFIG", Constant.URL_APP_CONFIG_DEFAULT);
                    if (URL_APP_CONFIG != null) {
                        new GetAppDataConfig(activity, URL_APP_CONFIG).execute();
                    } else {
                        new GetAppDataConfig(activity, Constant.URL_APP_CONFIG_DEFAULT).execute();
                    }
                    Log.d(Constant.TAG, URL_APP_CONFIG);
                }
            });
            // The listener is registered before the asynchronous fetch starts, so the fetch result
            // reaches it.
            mFlurryConfig.fetchConfig();

            // The first full-screen ad is requested right away, while the config fetch is still
            // running, using whatever ADS_TYPE is stored at this moment.
            showFullAds(activity, flag_full_ads, view_hide);

            StartAppSDK.init(activity, Constant.ID_STARTAPP, true);
            StartAppAd.disableAutoInterstitial();
            StartAppAd.disableSplash();


            new CountDownTimer(3500, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                }
            }.start();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads and shows one full-screen ad on the selected network. AdMob and Audience Network
     * receive view_hide and handle it themselves, while the StartApp and disabled paths hide it
     * here. ADS_TYPE defaults to 2 here, so with nothing stored this method uses Audience Network
     * while the other methods fall back to AdMob.
     */
    public static void showFullAds(Activity activity, String flag_full_ads, String view_hide) {
        try {
            if (MySharedPreferences.getInt(activity, "ADS_ENABLE", 1) == 1 && Utility.isConnected(activity)) {
                int ads_type = MySharedPreferences.getInt(activity, "ADS_TYPE", 2);
                if (ads_type == 1) {
                    Log.d(Constant.TAG, "Ads is Admob");
                    AdmobController.LoadAndShowFullAdsWithParam(activity, flag_full_ads, view_hide);
                } else if (ads_type == 2) {
                    Log.d(Constant.TAG, "Ads is FAN");
                    FANController.LoadAndShowFullAdsWithParam(activity, flag_full_ads, view_hide);
                } else {
                    Log.d(Constant.TAG, "Ads is StartApp");
                    StartAppAd.showAd(activity);
                    Utility.setVisibility_Gone(activity, view_hide);
                }
            } else {
                Log.d(Constant.TAG, "Ads is not Enable or No Internet");
                Utility.setVisibility_Gone(activity, view_hide);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * AdMob is given pathActivity to open itself. The Audience Network and StartApp branches, and
     * the no-ads branch, hide the view and open pathActivity right away, without waiting for an ad.
     */
    public static void showFullAdsAndNext(Activity activity, String flag_full_ads, String view_hide, String pathActivity) {
        try {
            if (MySharedPreferences.getInt(activity, "ADS_ENABLE", 1) == 1 && Utility.isConnected(activity)) {
                // ADS_TYPE defaults to 1 here, unlike showFullAds.
                int ads_type = MySharedPreferences.getInt(activity, "ADS_TYPE", 1);
                if (ads_type == 1) {
                    Log.d(Constant.TAG, "Ads is Admob");
                    AdmobController.LoadAndShowFullAdsAndNextActivity(activity, flag_full_ads, view_hide, pathActivity);
                } else if (ads_type == 2) {
                    Log.d(Constant.TAG, "Ads is FAN");
                    FANController.LoadAndShowFullAdsWithParam(activity, flag_full_ads, view_hide);
                    Utility.setVisibility_Gone(activity, view_hide);
                    Utility.nextActivity(activity, pathActivity);
                } else {
                    Log.d(Constant.TAG, "Ads is StartApp");
                    Utility.setVisibility_Gone(activity, view_hide);
                    Utility.nextActivity(activity, pathActivity);
                    StartAppAd.showAd(activity);
                }
            } else {
                Log.d(Constant.TAG, "Ads is not Enable or No Internet");
                Utility.setVisibility_Gone(activity, view_hide);
                Utility.nextActivity(activity, pathActivity);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Increments count on each call and shows an ad when count equals FIRST_SHOW or NEXT_SHOW.
     * Reaching NEXT_SHOW resets count to FIRST_SHOW, so after the first ad one more follows every
     * NEXT_SHOW minus FIRST_SHOW calls. For example, with FIRST_SHOW 2 and NEXT_SHOW 5, ads show
     * on calls 2, 5, 8 and 11. Both thresholds come from preferences, with Constant values as
     * defaults.
     */
    public static void showFullAdsLate(Activity activity, String flag_full_ads, String view_hide) {
        try {
            int FRIST_SHOW = MySharedPreferences.getInt(activity, "FIRST_SHOW", Constant.FIRST_SHOW);
            int NEXT_SHOW = MySharedPreferences.getInt(activity, "NEXT_SHOW", Constant.NEXT_SHOW);
            Log.d(Constant.TAG, "First & Show: " + FRIST_SHOW + "  " + NEXT_SHOW);
            count++;
            Log.d(Constant.TAG, "Count Show Ads: " + count);
            if (count == FRIST_SHOW) {
                // view_hide is made visible before the request; showFullAds or the network
                // controller hides it again.
                Utility.setVisibility_Visible(activity, view_hide);
                showFullAds(activity, flag_full_ads, view_hide);
            }

            if (count == NEXT_SHOW) {
                Utility.setVisibility_Visible(activity, view_hide);
                showFullAds(activity, flag_full_ads, view_hide);
                count = FRIST_SHOW;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * On back press, AdMob and Audience Network get view_back and handle the rest. For StartApp or
     * when ads are off, view_back is shown and the activity finishes 2,500 ms later with no ad
     * shown. The Handler binds to the calling thread's Looper, so this must run on a thread that
     * has one.
     */
    public static void showBackAds(Activity activity, String flag_back_ads, String view_back) {
        try {
            if (MySharedPreferences.getInt(activity, "ADS_ENABLE", 1) == 1 && Utility.isConnected(activity)) {
                int ads_type = MySharedPreferences.getInt(activity, "ADS_TYPE", 1);
                if (ads_type == 1) {
                    Log.d(Constant.TAG, "Ads is Admob");
                    AdmobController.ShowBackAds(activity, flag_back_ads, view_back);
                } else if (ads_type == 2) {
                    Log.d(Constant.TAG, "Ads is FAN");
                    FANController.ShowBackAds(activity, flag_back_ads, view_back);
                } else {
                    Log.d(Constant.TAG, "Ads is StartApp");
                    Utility.setVisibility_Visible(activity, view_back);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            activity.finish();
                        }
                    }, 2500L);
                }
            } else {
                Log.d(Constant.TAG, "Ads is not Enable");
                Utility.setVisibility_Visible(activity, view_back);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        activity.finish();
                    }
                }, 2500L);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Places a banner in the view named name_view. StartApp has no banner path, so for StartApp
     * and when ads are off the method only logs.
     */
    public static void showBanner(Activity activity, String flag_banner_ads, String name_view) {
        try {
            if (MySharedPreferences.getInt(activity, "ADS_ENABLE", 1) == 1 && Utility.isConnected(activity)) {
                int ads_type = MySharedPreferences.getInt(activity, "ADS_TYPE", 1);
                if (ads_type == 1) {
                    AdmobController.showBannerWithNameView(activity, flag_banner_ads, name_view);
                } else if (ads_type == 2) {
                    FANController.showBannerWithNameView(activity, flag_banner_ads, name_view);
                } else {
                    Log.d(Constant.TAG, "Ads is StartApp and no banner");
                }
            } else {
                Log.d(Constant.TAG, "Ads is not Enable");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same routing as showBanner, except the caller supplies the container ViewGroup instead of a
     * view name.
     */
    public static void showBannerWithViewGroup(Activity activity, String flag_banner_ads, ViewGroup viewGroup) {
        try {
            if (MySharedPreferences.getInt(activity, "ADS_ENABLE", 1) == 1 && Utility.isConnected(activity)) {
                int ads_type = MySharedPreferences.getInt(activity, "ADS_TYPE", 1);
                if (ads_type == 1) {
                    AdmobController.showBannerWithViewGroup(activity, flag_banner_ads, viewGroup);
                } else if (ads_type == 2) {
                    FANController.showBannerWithViewGroup(activity, flag_banner_ads, viewGroup);
                } else {
                    Log.d(Constant.TAG, "Ads is StartApp and no banner");
                }
            } else {
                Log.d(Constant.TAG, "Ads is not Enable");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Native ads follow the banner routing; the StartApp and disabled cases only log.
     */
    public static void showNative(Activity activity, String flag_native_ads, String name_view) {
        try {
            if (MySharedPreferences.getInt(activity, "ADS_ENABLE", 1) == 1 && Utility.isConnected(activity)) {
                int ads_type = MySharedPreferences.getInt(activity, "ADS_TYPE", 1);
                if (ads_type == 1) {
                    AdmobController.showNativeWithNameView(activity, flag_native_ads, name_view);
                } else if (ads_type == 2) {
                    FANController.showNativeWithNameView(activity, flag_native_ads, name_view);
                } else {
                    Log.d(Constant.TAG, "Ads is StartApp and no native");
                }
            } else {
                Log.d(Constant.TAG, "Ads is not Enable");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Advances the full-ad counter and runs the rate and more-apps prompts on thresholds shifted
     * from the same preference values. For example, FIRST_SHOW 2 and NEXT_SHOW 5 give rate
     * thresholds 1 and 4 and more-apps thresholds 4 and 7, while the ads use 2 and 5.
     * showFullAdsLate reads both preferences again on its own.
     */
    public static void showOnResume(Activity activity, String flag_full_ads, String view_hide) {
        try {
            int FRIST_SHOW = MySharedPreferences.getInt(activity, "FIRST_SHOW", Constant.FIRST_SHOW);
            int NEXT_SHOW = MySharedPreferences.getInt(activity, "NEXT_SHOW", Constant.NEXT_SHOW);

            showFullAdsLate(activity, flag_full_ads, view_hide);
            RateApp.rateAppLate(activity, FRIST_SHOW - 1, NEXT_SHOW - 1, false);
            MyStore.showMoreAppLate(activity, FRIST_SHOW + 2, NEXT_SHOW + 2, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
