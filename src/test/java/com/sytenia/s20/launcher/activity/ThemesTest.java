/*
 * Covers the theme market activity, icon themes applied to the launcher, and the Firebase
 * messaging service. Market tests call Servers.loopback first, then use Servers.idleUntil to run
 * loopers until the fetched lists fill the grids. grid finds a tab's fragment by the tag
 * FragmentPagerAdapter gives it, and tile and label lay the grid out at a fixed 480 by 800 so the
 * wanted view holder exists. Launcher tests hand the intent MainActivity starts to a built
 * ThemesActivity and pass its result back with receiveResult, so both sides of the exchange run.
 */
package com.sytenia.s20.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.sytenia.s20.launcher.R;
import com.sytenia.s20.launcher.fireBase.MyFirebaseMessagingService;
import com.sytenia.s20.launcher.j.ClickedItem;
import com.sytenia.s20.launcher.util.LauncherPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import d.b.ViewItem;
import testsupport.Launcher;
import testsupport.Servers;

/** The theme market, icon themes and push messages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemesTest {

    @Test
    public void marketTabsFetchTheirListsUnderTheHeaderSlider() {
        Servers.loopback();
        // tab_pos 1 makes the pager open on the second tab.
        ThemesActivity market = Robolectric.buildActivity(ThemesActivity.class, new Intent().putExtra("tab_pos", 1)).setup().get();
        ViewPager pager = market.findViewById(R.id.theme_pager);
        assertEquals(1, pager.getCurrentItem());
        // Tab 0's grid is null until its fragment has a view, hence the null checks inside the
        // wait.
        Servers.idleUntil(() -> grid(market, 0) != null && grid(market, 0).getAdapter().getItemCount() == 3);
        // Themes are shown three to a row.
        assertEquals(3, ((androidx.recyclerview.widget.GridLayoutManager) grid(market, 0).getLayoutManager()).getSpanCount());
        // In tab 0, Default comes first and the icon theme Square Icons second.
        assertEquals("Default", label(grid(market, 0), 0));
        assertEquals("Square Icons", label(grid(market, 0), 1));
        // Once the last tab, 3, has its one item, the others are checked: tabs 1 and 2 hold one
        // and two, and the header slider has two pages.
        Servers.idleUntil(() -> grid(market, 3).getAdapter().getItemCount() == 1);
        assertEquals(1, grid(market, 1).getAdapter().getItemCount());
        assertEquals(2, grid(market, 2).getAdapter().getItemCount());
        assertEquals(2, ((ViewPager) market.findViewById(R.id.slider)).getAdapter().getCount());

        ConnectivityManager connectivity = (ConnectivityManager) market.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network a new market toasts that the internet is unavailable, yet tab 0
        // still ends with three items.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ThemesActivity offline = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        assertEquals("Internet is unavailable", ShadowToast.getTextOfLatestToast());
        Servers.idleUntil(() -> grid(offline, 0).getAdapter().getItemCount() == 3);
    }

    @Test
    public void defaultThemeClearsTheColoursAndTheLauncherAppliesIt() {
        Servers.loopback();
        MainActivity launcher = Launcher.start();
        LauncherPrefs.setPkgName(launcher, "com.example.icontheme");
        // A taskbar colour and colour position are stored so the default theme can be seen to
        // clear them.
        PreferenceManager.getDefaultSharedPreferences(launcher).edit().putString("taskbar_color", "#FF0000").putInt("color_pos", 3).apply();
        // Clicking the launcher's Theme system icon starts the market for a result.
        launcher.onItemClickListener(new ClickedItem("Theme", false, 0, "computer.theme", false), "");
        Intent open = shadowOf(launcher).getNextStartedActivityForResult().intent;
        ThemesActivity market = Robolectric.buildActivity(ThemesActivity.class, open).setup().get();
        Servers.idleUntil(() -> grid(market, 0).getAdapter().getItemCount() == 3);
        // Tile 0 of tab 0 is the default theme.
        tile(market, 0, 0).performClick();
        assertEquals("Default theme applied", ShadowToast.getTextOfLatestToast());
        // Default removes taskbar_color and sets color_pos to -1.
        assertNull(PreferenceManager.getDefaultSharedPreferences(launcher).getString("taskbar_color", null));
        assertEquals(-1, PreferenceManager.getDefaultSharedPreferences(launcher).getInt("color_pos", 0));
        assertTrue(market.isFinishing());
        // The market's own result code and intent go back to the launcher, which then clears its
        // icon theme package.
        shadowOf(launcher).receiveResult(open, shadowOf(market).getResultCode(), shadowOf(market).getResultIntent());
        assertNull(LauncherPrefs.getPkgName(launcher));
    }

    @Test
    public void marketTapsLaunchInstalledAppsOrOfferTheStore() {
        Servers.loopback();
        ThemesActivity market = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        // Racer is installed, so its tile in tab 3 launches its Main activity.
        Launcher.install(market, "com.example.racer", "Racer");
        Servers.idleUntil(() -> grid(market, 3).getAdapter().getItemCount() == 1);
        tile(market, 3, 0).performClick();
        assertEquals("com.example.racer.Main", shadowOf(market).getNextStartedActivity().getComponent().getClassName());
        // Tab 2's first entry is not installed; confirming the dialog opens a store details link
        // for its package.
        tile(market, 2, 0).performClick();
        AlertDialog notInstalled = (AlertDialog) ShadowDialog.getLatestDialog();
        notInstalled.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.example.weather.widget", shadowOf(market).getNextStartedActivity().getDataString());

        ViewPager slider = market.findViewById(R.id.slider);
        // Measuring and laying out the slider at 320 by 160 makes its first page view exist to be
        // clicked.
        slider.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 320, 160);
        slider.getChildAt(0).performClick();
        assertEquals(AlertDialog.class, ShadowDialog.getLatestDialog().getClass());
    }

    @Test
    public void iconThemeChosenInTheMarketDrawsTheLaunchersIcons() throws Exception {
        Servers.loopback();
        MainActivity launcher = Launcher.start();
        Launcher.install(launcher, "com.example.icontheme", "Square Icons");
        Launcher.install(launcher, "com.example.mail", "Mail");
        // An AssetManager on the test theme package file is wrapped in Resources and registered
        // for the theme's package, so the launcher reads theme icons from it.
        AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        ReflectionHelpers.callInstanceMethod(assets, "addAssetPath", ReflectionHelpers.ClassParameter.from(String.class,
                new File("target/test-theme.apk").getAbsolutePath()));
        ShadowPackageManager.resources.put("com.example.icontheme", new Resources(assets,
                launcher.getResources().getDisplayMetrics(), launcher.getResources().getConfiguration()));

        launcher.onItemClickListener(new ClickedItem("Theme", false, 0, "computer.theme", false), "");
        Intent open = shadowOf(launcher).getNextStartedActivityForResult().intent;
        ThemesActivity market = Robolectric.buildActivity(ThemesActivity.class, open).setup().get();
        Servers.idleUntil(() -> grid(market, 0).getAdapter().getItemCount() == 3);
        // Tile 1 is Square Icons; choosing it stores the package before any result returns.
        tile(market, 0, 1).performClick();
        assertEquals("com.example.icontheme", LauncherPrefs.getPkgName(launcher));
        // Even a cancelled result leads the launcher to load the stored theme.
        shadowOf(launcher).receiveResult(open, Activity.RESULT_CANCELED, null);

        // themeInfo and themeAppIcons each hold two entries from the test theme.
        assertEquals(2, launcher.themeInfo.size());
        assertEquals(2, launcher.themeAppIcons.size());
        // The bin is drawn from the theme, black at its centre, and its row records recycle_bin as
        // themeIconName.
        assertEquals(Color.BLACK, centre(item(launcher, "Recycle Bin").icon));
        assertEquals("recycle_bin", d.a.PlacedItem.getItemByLabel("Recycle Bin", "Desktop").get(0).themeIconName);
        assertEquals("no theme icon: the launcher's own", 0xFF66BB6A, centre(item(launcher, "Wallpaper").icon));

        ViewItem mail = new ViewItem("Mail", "App", null, "com.example.mail");
        launcher.addShortcut(mail);
        float[] at = Launcher.pointOf(launcher, "Mail");
        Launcher.longPress(launcher.desktopView, at[0], at[1]);
        Launcher.clickRow(launcher.desktopView, "Change Icon");
        AlertDialog icons = (AlertDialog) ShadowDialog.getLatestDialog();
        // Change Icon lists two theme icons; position 1 stores icon_maps for Mail and redraws it
        // cyan.
        assertEquals(2, icons.getListView().getCount());
        icons.getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("icon_maps", d.a.PlacedItem.getItemByLabel("Mail", "Desktop").get(0).themeIconName);
        assertEquals(Color.CYAN, centre(item(launcher, "Mail").icon));
    }

    @Test
    public void pushMessagesNotifyOrStoreTheThemeCount() {
        // Built through Robolectric so the service has a context for notifications and
        // preferences.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // screen=themes with a notification part posts one notification on one channel, whose tap
        // opens MainActivity, and stores screen.
        service.onMessageReceived(new RemoteMessage(data("screen", "themes"), new RemoteMessage.Notification("New themes", "Three new themes")));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New themes", shadowOf(shown).getContentTitle().toString());
        assertEquals(1, notifications.getNotificationChannels().size());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntents()[0];
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("themes", PreferenceManager.getDefaultSharedPreferences(service).getString("screen", null));

        // A count entry is stored as themeCount.
        service.onMessageReceived(new RemoteMessage(data("count", "12"), new RemoteMessage.Notification("t", "b")));
        assertEquals("12", PreferenceManager.getDefaultSharedPreferences(service).getString("themeCount", null));
        // With push notifications off, screen=apps is neither shown nor stored, yet count 13 is
        // still saved.
        PreferenceManager.getDefaultSharedPreferences(service).edit().putBoolean("isPushNotiEnabled", false).apply();
        service.onMessageReceived(new RemoteMessage(data("screen", "apps"), new RemoteMessage.Notification("t", "b")));
        service.onMessageReceived(new RemoteMessage(data("count", "13"), new RemoteMessage.Notification("t", "b")));
        assertEquals("13", PreferenceManager.getDefaultSharedPreferences(service).getString("themeCount", null));
        // A message with no notification part leaves themeCount at 13.
        service.onMessageReceived(new RemoteMessage(data("count", "14"), null));
        assertEquals("13", PreferenceManager.getDefaultSharedPreferences(service).getString("themeCount", null));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals("themes", PreferenceManager.getDefaultSharedPreferences(service).getString("screen", null));
    }

    /**
     * Builds the one-entry data map a RemoteMessage carries.
     */
    private static Map<String, String> data(String key, String value) {
        Map<String, String> data = new HashMap<>();
        data.put(key, value);
        return data;
    }

    /**
     * Returns null until the tab's fragment exists and has a view, so callers can poll it inside
     * idleUntil.
     */
    private static RecyclerView grid(ThemesActivity market, int tab) {
        ViewPager pager = market.findViewById(R.id.theme_pager);
        androidx.fragment.app.Fragment fragment = market.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + tab);
        return fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(R.id.rv_themes);
    }

    /**
     * A fixed layout makes the RecyclerView bind holders for visible positions;
     * findViewHolderForAdapterPosition returns null for one not bound.
     */
    private static View tile(ThemesActivity market, int tab, int position) {
        RecyclerView grid = grid(market, tab);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_main);
    }

    private static String label(RecyclerView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return ((android.widget.TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt)).getText().toString();
    }

    /**
     * First desktop item with this label; fails the test, naming the label, when none matches.
     */
    private static ViewItem item(MainActivity launcher, String label) {
        for (ViewItem item : launcher.desktopView.getItems()) if (item.label.equals(label)) return item;
        throw new AssertionError(label);
    }

    /**
     * Middle pixel by integer halves, so a 9 by 9 icon reads pixel (4, 4).
     */
    private static int centre(android.graphics.Bitmap icon) {
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }
}
