/*
 * Robolectric tests of the ad, prompt and crash flows of MainActivity and the screens it opens.
 * Each test starts from a fresh MainActivity whose config task has finished against the loopback
 * server. Ads appear here as toasts reading "Test ad: " plus network and unit id, and prompts as
 * dialogs. Tests press buttons or call MainController, then idle the main looper so posted work
 * runs, and read back toasts, dialogs, stored preferences and started intents. Display counts live
 * in static fields that outlive a test, and paths that end the process run inside trapExit.
 */
package com.s10.themes.galaxy.s20.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.provider.CaocInitProvider;

import com.flurry.android.FlurryConfig;
import com.s10.themes.galaxy.s20.launcher.appsflyer.AppsFlyerController;
import com.s10.themes.galaxy.s20.launcher.catchbug.activity.CatchError;
import com.s10.themes.galaxy.s20.launcher.common.MainController;
import com.s10.themes.galaxy.s20.launcher.getdata.GetAppDataConfig;
import com.s10.themes.galaxy.s20.launcher.getdata.GetData;
import com.s10.themes.galaxy.s20.launcher.moreapp.MyStore;
import com.s10.themes.galaxy.s20.launcher.rateapp.RateApp;
import com.s10.themes.galaxy.s20.launcher.util.MySharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import testsupport.Servers;

/** The ads SDK screen, started as the app starts it, against the loopback config server. */
@RunWith(RobolectricTestRunner.class)
public class AdsScreenTest {
    /**
     * Started in startScreen; some tests build a new screen in its place.
     */
    private MainActivity activity;

    @Before
    public void startScreen() throws ReflectiveOperationException {
        Servers.loopback();
        // the config stand-in is one per process, like the SDK: drop the listeners of earlier tests' screens
        java.lang.reflect.Field listeners = FlurryConfig.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((java.util.List<?>) listeners.get(FlurryConfig.getInstance())).clear();
        // Zeroed before the start so its pacing begins fresh, and again after it so each test
        // counts from zero whatever the start showed.
        resetCounters();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the config task has ended once its update prompt shows
        Servers.idleUntil(() -> String.valueOf(title(ShadowDialog.getLatestDialog())).startsWith("Update"));
        resetCounters();
    }

    private static void resetCounters() {
        Servers.setStatic(MainController.class, "count", 0);
        Servers.setStatic(RateApp.class, "count", 0);
        Servers.setStatic(MyStore.class, "count", 0);
    }

    @After
    public void allowExit() {
        // trapExit clears its manager itself; this also clears one left by a failed test so no
        // later test runs under it.
        System.setSecurityManager(null);
    }

    @Test
    public void appStartSummarisesConversionDataOnce() {
        // The summary is built during the start. A second setInstallData, even with an empty map,
        // must leave it unchanged. "Install Type" must also appear only once, so the summary is
        // neither rebuilt nor appended to.
        String data = AppsFlyerController.InstallConversionData;
        assertTrue(data, data.startsWith("Install Type: Organic\nMedia Source: null\n"));
        assertTrue(data.contains("Is First Launch: true"));
        AppsFlyerController.setInstallData(new HashMap<>());
        assertEquals(data, AppsFlyerController.InstallConversionData);
        assertEquals(data.indexOf("Install Type"), data.lastIndexOf("Install Type"));
    }

    @Test
    public void screenStartStoresTheConfigAndShowsTheUpdate() {
        // Values from the startup config as stored in preferences; the splash view ends hidden.
        assertEquals("S20 Launcher", MySharedPreferences.getString(activity, "APP_NAME", ""));
        assertEquals(1, MySharedPreferences.getInt(activity, "ADS_TYPE", 0));
        assertEquals(2, MySharedPreferences.getInt(activity, "FIRST_SHOW", 0));
        assertEquals("admob-banner-1", MySharedPreferences.getString(activity, "BANNER", ""));
        assertEquals("fan-full-1", MySharedPreferences.getString(activity, "FAN_FULL", ""));
        // the first listed app is this one, installed; the second is stored
        assertEquals("com.example.weather.widget", MySharedPreferences.getString(activity, "PKG_NAME", ""));
        assertEquals(View.GONE, activity.findViewById(R.id.viewspl).getVisibility());
        assertEquals("Update S20 Launcher Pro", title(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void configMissingAKeyKeepsWhatWasStored() {
        // A config without a FAN_FULL entry is fetched, and the wait ends once its NATIVE id is
        // stored. By then its other values have replaced the old ones, while FAN_FULL keeps the
        // value from the start.
        new GetAppDataConfig(activity, "http://203.0.113.10/app_config/without_fan.json").execute();
        Servers.idleUntil(() -> MySharedPreferences.getString(activity, "NATIVE", "").equals("admob-native-2"));
        assertEquals(2, MySharedPreferences.getInt(activity, "ADS_TYPE", 0));
        assertEquals("admob-full-2", MySharedPreferences.getString(activity, "FULL", ""));
        assertEquals("fan-full-1", MySharedPreferences.getString(activity, "FAN_FULL", ""));
        assertEquals("Weather Widget", MySharedPreferences.getString(activity, "APPMORE_NAME", ""));
    }

    @Test
    public void fullAdsPickTheNetworkOfAdsType() {
        // ADS_TYPE 1, 2 and 3 each choose a different network's interstitial with its stored id;
        // ADS_ENABLE 0 or no active network shows none.
        assertEquals("Test ad: AdMob interstitial admob-full-1", fullAdWithType(1));
        assertEquals("Test ad: Audience Network interstitial fan-full-1", fullAdWithType(2));
        assertEquals("Test ad: StartApp interstitial YOUR_STARTAPP_APP_ID", fullAdWithType(3));
        MySharedPreferences.setInt(activity, "ADS_ENABLE", 0);
        assertNull(fullAdWithType(1));
        assertEquals(View.GONE, activity.findViewById(R.id.view_hide).getVisibility());
        MySharedPreferences.setInt(activity, "ADS_ENABLE", 1);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(fullAdWithType(1));
    }

    @Test
    public void lateFullAdsComeOnFirstShowThenEveryGap() {
        // With counters zeroed, six clicks show the late ad on clicks 2, 4 and 6 only, so shown
        // ends as "2 4 6 ".
        StringBuilder shown = new StringBuilder();
        for (int call = 1; call <= 6; call++) {
            ShadowToast.reset();
            activity.findViewById(R.id.btn_late).performClick();
            ShadowLooper.idleMainLooper();
            if (ShadowToast.getLatestToast() != null) shown.append(call).append(' ');
        }
        assertEquals("2 4 6 ", shown.toString());
    }

    @Test
    public void bannerAndNativeButtonsFillTheAdContainer() {
        // Each button leaves exactly one ad view in the container, replacing the last; its first
        // text names network, size where there is one, and unit id.
        ViewGroup container = activity.findViewById(R.id.container_ads);
        int[] buttons = {R.id.btn_banner_admob, R.id.btn_native_admob, R.id.btn_banner_fan, R.id.btn_native_fan};
        String[] labels = {"AdMob banner admob-banner-1", "AdMob native admob-native-1",
                "Audience Network BANNER_HEIGHT_50 fan-banner-1", "Audience Network RECTANGLE_HEIGHT_250 fan-native-1"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(1, container.getChildCount());
            assertEquals("Test ad: " + labels[i], text(container));
        }
    }

    @Test
    public void crashOpensCatchErrorWhoseButtonRestarts() {
        // the platform creates the library's init provider from the manifest as the process starts
        Robolectric.setupContentProvider(CaocInitProvider.class);
        // Built after the provider has run, so the crash library's handler is in place; the
        // default handler read next is the one the crash is handed to.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The crash button throws ClassCastException out of performClick. No thread dies, so the
        // test passes the exception to the handler itself, and because the handler ends the
        // process it runs inside trapExit.
        try {
            activity.findViewById(R.id.btn_crash).performClick();
            fail("the crash button crashes");
        } catch (ClassCastException crash) {
            trapExit(() -> handler.uncaughtException(Thread.currentThread(), crash));
        }
        // The handler starts CatchError with the crash details in the intent, and that intent
        // builds the error screen.
        Intent error = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(CatchError.class.getName(), error.getComponent().getClassName());
        CatchError screen = Robolectric.buildActivity(CatchError.class, error).setup().get();
        TextView restart = screen.findViewById(R.id.restart_button);
        assertEquals("Restart app", restart.getText().toString());
        // Restart finishes the error screen and starts the restart activity named in the config
        // the crash intent carries; it too would end the process.
        trapExit(restart::performClick);
        assertTrue(screen.isFinishing());
        Intent restarted = shadowOf(screen).getNextStartedActivity();
        Class<?> restartClass = CustomActivityOnCrash.getConfigFromIntent(error).getRestartActivityClass();
        assertEquals(restartClass.getName(), restarted.getComponent().getClassName());
    }

    @Test
    public void rateAndMoreAppDialogs() {
        // Clicked twice; the dialog checked is the latest. Its positive button opens this
        // package's store page and finishes the screen, so the more-apps part builds a new one.
        activity.findViewById(R.id.btn_rate).performClick();
        activity.findViewById(R.id.btn_rate).performClick();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rate this app", title(rate));
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted().getDataString());
        assertTrue(activity.isFinishing());

        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The more-apps dialog shows the stored app and rating; download dismisses it and opens
        // that app's store page while the screen stays.
        other.findViewById(R.id.btn_more).performClick();
        other.findViewById(R.id.btn_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertEquals("Weather Widget", ((TextView) more.findViewById(R.id.txt_app_name)).getText().toString());
        assertEquals("4.3", ((TextView) more.findViewById(R.id.txt_rating)).getText().toString());
        more.findViewById(R.id.btn_download).performClick();
        assertFalse(more.isShowing());
        assertEquals("market://details?id=com.example.weather.widget", shadowOf(other).getNextStartedActivity().getDataString());
        assertFalse(other.isFinishing());

        // With true, backing out of the more-apps dialog finishes the screen.
        MyStore.showMoreApp(other, true);
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void updateButtonShowsTheStoredUpdate() {
        // Cleared so the dialog read next is the one the button opened, not the startup prompt.
        ShadowDialog.reset();
        activity.findViewById(R.id.btn_update).performClick();
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update S20 Launcher Pro", title(update));
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.example.s20.launcher.pro", nextStarted().getDataString());
    }

    @Test
    public void nextButtonsOpenScreensTwoAndThree() {
        // Screen two opens at once; screen three opens after a full ad, or straight away with ads
        // off.
        activity.findViewById(R.id.btn_next2).performClick();
        assertEquals(Main2Activity.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.btn_next3).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Test ad: AdMob interstitial admob-full-1", ShadowToast.getTextOfLatestToast());
        assertEquals(Main3Activity.class.getName(), nextStarted().getComponent().getClassName());
        MySharedPreferences.setInt(activity, "ADS_ENABLE", 0);
        activity.findViewById(R.id.btn_next3).performClick();
        assertEquals("with ads off the next screen opens at once", Main3Activity.class.getName(), nextStarted().getComponent().getClassName());
        MySharedPreferences.setInt(activity, "ADS_ENABLE", 1);

        // Main3Activity keeps its own static count. Once it is zeroed, only the 2nd and 4th of
        // four creations show an ad.
        Main3Activity.count = 0;
        StringBuilder shown = new StringBuilder();
        for (int creation = 1; creation <= 4; creation++) {
            ShadowToast.reset();
            Robolectric.buildActivity(Main3Activity.class).setup();
            ShadowLooper.idleMainLooper();
            if (ShadowToast.getLatestToast() != null) shown.append(creation).append(' ');
        }
        assertEquals("2 4 ", shown.toString());
    }

    @Test
    public void backShowsTheExitDialog() {
        // its native ad is asked for as the screen is built, so with the config stored
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back opens the exit dialog holding a native ad. Cancel closes it and keeps the screen,
        // and a second back followed by confirm finishes it.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        // the screen's own config task may show its update prompt meanwhile, so not the latest dialog
        Dialog exit = activity.dialogExitApp;
        assertTrue(exit.isShowing());
        assertEquals("Test ad: AdMob native admob-native-1", text(exit.findViewById(R.id.rlAdsExit)));
        exit.findViewById(R.id.btn_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        exit.findViewById(R.id.btn_confirm).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAdsShowTheBackViewThenFinish() {
        // With ADS_TYPE 3 the back view shows at once, and the screen finishes between 2000 and
        // 2600 ms later.
        MySharedPreferences.setInt(activity, "ADS_TYPE", 3);
        MainController.showBackAds(activity, "back_ads", "img_thankyou");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_thankyou).getVisibility());
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumePromptsFollowFirstShow() {
        // FIRST_SHOW 2, NEXT_SHOW 4 from the config: full ads on 2 and 4, rate on 1 and 3, more apps on 4
        StringBuilder seen = new StringBuilder();
        // Each resume is recorded as its number, then " more" for the more-apps dialog or the
        // title of another dialog, then " ad" when a toast showed.
        for (int resume = 1; resume <= 4; resume++) {
            ShadowDialog.reset();
            ShadowToast.reset();
            MainController.showOnResume(activity, "FULL_START_APP", "viewspl");
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            seen.append(resume).append(dialog == null ? "" : dialog instanceof MyStore ? " more" : " " + title(dialog))
                    .append(ShadowToast.getLatestToast() == null ? "" : " ad").append(';');
        }
        assertEquals("1 Rate this app;2 ad;3 Rate this app;4 more ad;", seen.toString());
    }

    @Test
    public void getDataParsesItsOwnLayout() {
        // The log is cleared so the single "Constraints" entry shows the raw response is logged
        // once, with its banner id key.
        ShadowLog.clear();
        GetData.getData("http://203.0.113.10/app_config/getdata.json");
        Servers.idleUntil(() -> ShadowLog.getLogsForTag("Constraints").size() > 0);
        String log = ShadowLog.getLogsForTag("Constraints").get(0).msg;
        assertTrue(log, log.startsWith("Response from url: {") && log.contains("id_banner"));
        assertEquals(1, ShadowLog.getLogsForTag("Constraints").size());
    }

    private String fullAdWithType(int adsType) {
        // Sets the type, makes view_hide visible and clears toasts, then checks that the full-ad
        // call hides the view whether or not an ad shows; returns the toast text, or null when
        // none.
        MySharedPreferences.setInt(activity, "ADS_TYPE", adsType);
        ShadowToast.reset();
        activity.findViewById(R.id.view_hide).setVisibility(View.VISIBLE);
        MainController.showFullAds(activity, "FULL_MAIN2_ACTIVITY", "view_hide");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.view_hide).getVisibility());
        return ShadowToast.getTextOfLatestToast();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String title(Dialog dialog) {
        // Gives null for no dialog; any other dialog must be an AlertDialog for the cast.
        return dialog == null ? null : String.valueOf(shadowOf((AlertDialog) dialog).getTitle());
    }

    private static String text(View view) {
        // Follows first children down to the first TextView, so a container reads as its first ad
        // view; an empty group or other view gives null.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) return text(((ViewGroup) view).getChildAt(0));
        return null;
    }

    private static void trapExit(Runnable run) {
        // While installed, every permission check passes except exit, which throws instead of
        // ending the JVM; the SecurityException is caught below and the manager is removed
        // afterwards in every case.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            run.run();
        } catch (SecurityException exit) {
            // the process would end here
        } finally {
            System.setSecurityManager(null);
        }
    }
}
