/*
 * Robolectric tests for the launcher's desktop widgets. They cover placing widgets through the
 * long-press "Add Widgets" dialog, keeping them across a restart, and each widget's behaviour
 * against shadowed system services. A fresh MainActivity comes from start() before every test.
 * pickWidgets makes the dialog's checked rows match exactly the given names, and column() reads
 * the desktop's first child, where placed widgets stack. Songs serves a fixed three-row media
 * cursor to the music tests, and waits on background work go through Servers.idleUntil.
 */
package d.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytenia.s20.launcher.R;
import com.sytenia.s20.launcher.activity.MainActivity;
import com.sytenia.s20.launcher.util.LauncherUtils;
import com.sytenia.s20.launcher.util.LauncherPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Launcher;
import testsupport.Servers;

/** The desktop widgets, as the add-widgets dialog places them and MainActivity creates them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Reassigned mid-test to a newly built activity, which acts as a launcher restart.
     */
    private MainActivity activity;

    @Before
    public void start() {
        activity = Launcher.start();
    }

    @Test
    public void widgetsArePlacedKeptAndTakenOff() {
        // With nothing placed, the first child is a hint TextView; text(View) returns null for any
        // other view, so a widget in that slot fails this check.
        assertEquals("Long press the desktop to add widgets", text(column().getChildAt(0)));
        pickWidgets("Battery", "RAM");
        // The stored rows, read back in ascending order, must name exactly the two picked widgets.
        assertEquals(Arrays.asList("Battery", "RAM"), labels(d.a.PlacedItem.getItems("Widgets", "ASC")));
        assertEquals(2, column().getChildCount());
        // A new activity starts with empty views, so two children here can only come from the
        // stored rows.
        activity = Launcher.start();
        assertEquals(2, column().getChildCount());
        assertTrue(activity.ramWidget != null && activity.batteryWidget != null);
        // pickWidgets toggles only rows whose checked state differs from the wanted list, so
        // naming just "RAM" unchecks Battery.
        pickWidgets("RAM");
        assertEquals(Arrays.asList("RAM"), labels(d.a.PlacedItem.getItems("Widgets", "ASC")));
        assertEquals(1, column().getChildCount());
    }

    @Test
    public void batteryWidgetFollowsTheBatteryBroadcast() {
        // Sent sticky before the widget exists, so the widget can only show 55% by picking up the
        // retained broadcast when it registers.
        activity.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING, 55));
        ShadowLooper.idleMainLooper();
        View widget = new BatteryWidget(activity).getViewContainer();
        assertEquals("55%", text(widget, R.id.tv_battery));
        assertEquals("Charging", text(widget, R.id.tv_battery_info));
        // Later plain broadcasts reach the receiver the widget registered; idling the main looper
        // delivers them.
        activity.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_FULL, 100));
        ShadowLooper.idleMainLooper();
        assertEquals("Battery Full", text(widget, R.id.tv_battery_info));
        activity.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 12));
        ShadowLooper.idleMainLooper();
        assertEquals("12%", text(widget, R.id.tv_battery));
        assertEquals("Discharging", text(widget, R.id.tv_battery_info));
        // At 12% and discharging, the icon must be the one created from the low-battery drawable.
        assertEquals(R.drawable.battery_low, shadowOf(((ImageView) widget.findViewById(R.id.iv_battery)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void ramAndStorageInGigabytes() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB total and 3L << 29 is 1.5 GiB free, so used is 4 − 1.5 = 2.5, shown as
        // "2.50 GB"; the widget therefore divides by 1024³.
        memory.totalMem = 4L << 30;
        memory.availMem = 3L << 29;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        View ram = new RamWidget(activity, null, activity.desktopView).getViewContainer();
        assertEquals("2.50 GB", text(ram, R.id.tv_usedRam));
        assertEquals("4.00 GB", text(ram, R.id.tv_totalRam));
        // Arguments are path, total blocks, free blocks and available blocks. The expected strings
        // go through LauncherUtils.formatSize with the shadow's block size, so the test does not
        // hard-code the number format.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 8192, 2048, 2048);
        View storage = new StorageWidget(activity).getViewContainer();
        long block = ShadowStatFs.BLOCK_SIZE;
        assertEquals(LauncherUtils.formatSize(2048 * block) + " GB", text(storage, R.id.tv_free_storage));
        assertEquals(LauncherUtils.formatSize(8192 * block) + " GB", text(storage, R.id.tv_total_storage));
    }

    @Test
    public void searchWidgetVoiceSearchFallsBackToTheRecognizer() {
        View search = new SearchWidget(activity).getViewContainer();
        search.findViewById(R.id.ll_search).performClick(); // no global search activity here: nothing opens
        // With activity checking off, Robolectric records the explicitly targeted voice-search
        // start even though nothing in the package manager resolves it.
        search.findViewById(R.id.iv_mic).performClick();
        assertEquals("com.google.android.googlequicksearchbox.VoiceSearchActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clearNextStartedActivities();
        // Checking on makes an unresolvable start throw ActivityNotFoundException. With no
        // recognizer installed, the mic click then ends in the unsupported toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        search.findViewById(R.id.iv_mic).performClick();
        assertEquals("Feature not supported on this device", ShadowToast.getTextOfLatestToast());
        // An activity that answers ACTION_RECOGNIZE_SPEECH in the default category lets the
        // fallback intent resolve, so the next click starts it for a result.
        android.content.ComponentName recognizer = new android.content.ComponentName("com.example.voice", "com.example.voice.Recognize");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(recognizer);
        android.content.IntentFilter speech = new android.content.IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speech.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(recognizer, speech);
        search.findViewById(R.id.iv_mic).performClick();
        Intent voice = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        // Checking goes off again before the result arrives, because the ACTION_WEB_SEARCH the
        // widget then starts has no registered handler.
        shadowOf(activity.getApplication()).checkActivities(false);
        // The recognizer's single phrase must come back as the QUERY extra of a web search.
        shadowOf(activity).receiveResult(voice, android.app.Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("weather berlin"))));
        Intent query = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, query.getAction());
        assertEquals("weather berlin", query.getStringExtra(android.app.SearchManager.QUERY));
    }

    @Test
    public void musicWidgetPlaysTheDevicesSongs() throws InterruptedException {
        // Placing the music widget without storage access makes the activity request it with the
        // music request code.
        pickWidgets("Music");
        View widget = column().getChildAt(0);
        assertEquals(MainActivity.MUSIC_PERMISSION_REQ, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(MainActivity.STORAGE_PERMISSION);
        // "media" is the media store's authority, so the widget's song query lands in Songs.
        Robolectric.setupContentProvider(Songs.class, "media");
        // Each path gets a 5000 ms duration so the shadow player can prepare it; the 5500 ms idle
        // below relies on this to reach completion.
        for (String song : Songs.PATHS) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Stored id 2 makes the widget open on the second row, Beta.
        LauncherPrefs.setMusicId(activity, 2);
        // Called directly, as the permission result would call it, so the widget loads its songs.
        activity.onPermissionsGranted(MainActivity.MUSIC_PERMISSION_REQ, Arrays.asList(MainActivity.STORAGE_PERMISSION));
        // Songs load off the main thread, so the title stays empty until they arrive.
        Servers.idleUntil(() -> !text(widget, R.id.tv_song_title).isEmpty());
        assertEquals("Beta", text(widget, R.id.tv_song_title));
        // no embedded cover: MusicThumbRequestHandler hands Picasso the default art
        ImageView art = widget.findViewById(R.id.iv_album_art);
        // At most 100 rounds of 50 ms looper time plus 20 ms real sleep, about 7 s of wall time,
        // before the final assertion fails.
        for (int i = 0; i < 100 && art.getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS); // Picasso batches its results
            Thread.sleep(20);
        }
        // Compared by simple class name, so the check needs no reference to the drawable class.
        assertEquals("PicassoDrawable", art.getDrawable().getClass().getSimpleName());
        widget.findViewById(R.id.iv_play).performClick();
        // playIcon reads the resource id the play button's drawable was created from.
        assertEquals(2131231040, playIcon(widget));
        pickWidgets("Music", "RAM"); // a redraw keeps the playing widget and its one player
        assertEquals(2131231040, playIcon(column().getChildAt(0)));
        // A second tap on the same widget view must switch the button to the other icon.
        widget.findViewById(R.id.iv_play).performClick();
        assertEquals(2131231044, playIcon(widget));
        // Next moves from Beta to Gamma and updates both title and artist.
        widget.findViewById(R.id.iv_next).performClick();
        assertEquals("Gamma", text(widget, R.id.tv_song_title));
        assertEquals("Band C", text(widget, R.id.tv_artist));
        // On the last row, next only toasts; the stored id stays at 3.
        widget.findViewById(R.id.iv_next).performClick();
        assertEquals("Last song is already playing", ShadowToast.getTextOfLatestToast());
        assertEquals(3, LauncherPrefs.getMusicWidgetId(activity));
        // 5500 ms passes the 5000 ms duration, so completion fires and the widget wraps to the
        // first row.
        ShadowLooper.idleMainLooper(5500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("completion plays on from the first song", "Alpha", text(widget, R.id.tv_song_title));
        widget.findViewById(R.id.iv_previous).performClick();
        assertEquals("First song is already playing", ShadowToast.getTextOfLatestToast());
        // Kept before removal, because the field is read from this instance once the widget is
        // gone.
        MusicWidget music = activity.mMusicWidget;
        pickWidgets("RAM");
        // mediaPlayer is read by reflection, so renaming that field breaks this test without a
        // compile error.
        assertNull("taking the widget off releases its player", ReflectionHelpers.getField(music, "mediaPlayer"));
        // The detached view still works: a tap must prepare a fresh player and show the playing
        // icon.
        widget.findViewById(R.id.iv_play).performClick();
        assertEquals("play after the release prepares a new player", 2131231040, playIcon(widget));
    }

    @Test
    public void musicWidgetWithoutSongs() {
        // No Songs provider is registered here, so the query finds no songs or fails. Either toast
        // text is accepted.
        shadowOf(activity.getApplication()).grantPermissions(MainActivity.STORAGE_PERMISSION);
        View widget = new MusicWidget(activity).getViewContainer();
        // Loading runs off the main thread, so this waits for its toast.
        Servers.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().equals("Songs not found")
                || ShadowToast.getTextOfLatestToast().equals(activity.getString(R.string.music_load_error)));
        widget.findViewById(R.id.iv_play).performClick();
        assertEquals("Songs not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weatherShowsWhatIsStoredAndRefreshesFromTheServer() {
        Servers.loopback();
        View widget = new WeatherWidget(activity).getViewContainer();
        // Without location permission, refresh only asks for it.
        widget.findViewById(R.id.iv_refresh).performClick();
        assertEquals(MainActivity.LOCATION_PERMISSION_REQ, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // An enabled network provider with a last known location stamped now gives the widget
        // coordinates to send.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location paris = new Location(LocationManager.NETWORK_PROVIDER);
        paris.setLatitude(48.8);
        paris.setLongitude(2.4);
        paris.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, paris);
        widget.findViewById(R.id.iv_refresh).performClick();
        // The server's answer is shown asynchronously; the place name appears once it arrives.
        Servers.idleUntil(() -> "Paris".equals(text(widget, R.id.tv_weather_loc)));
        assertEquals("8\u00B0C", text(widget, R.id.tv_temp));
        assertEquals("light rain", text(widget, R.id.tv_weather_cond));
        assertEquals(R.drawable.weather_rain, shadowOf(((ImageView) widget.findViewById(R.id.iv_weather_cond)).getDrawable()).getCreatedFromResId());
        // A new widget with no refresh shows Paris, so the last result was stored and read back on
        // creation.
        View again = new WeatherWidget(activity).getViewContainer();
        assertEquals("Paris", text(again, R.id.tv_weather_loc));
    }

    /** The device's media store, with three songs. */
    public static class Songs extends ContentProvider {
        /**
         * The same paths register the shadow player's media, so the data sources match the cursor
         * rows.
         */
        static final String[] PATHS = {"/music/alpha.mp3", "/music/beta.mp3", "/music/gamma.mp3"};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1L, PATHS[0], "Alpha", "Band A"});
            cursor.addRow(new Object[]{2L, PATHS[1], "Beta", "Band B"});
            cursor.addRow(new Object[]{3L, PATHS[2], "Gamma", "Band C"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Writes are not supported: type, insert, delete and update return null or zero.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * A long press opens the desktop menu and "Add Widgets" opens the multi-choice dialog. layOut
     * is needed so the list has child views for getChildAt(i); the loop assumes every row is on
     * screen as a child.
     */
    private void pickWidgets(String... names) {
        Launcher.longPress(activity.desktopView, 250, 300);
        Launcher.clickRow(activity.desktopView, "Add Widgets");
        Launcher.layOut();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        List<String> wanted = Arrays.asList(names);
        for (int i = 0; i < list.getCount(); i++) {
            // Clicks only rows whose checked state disagrees with the wanted set, so the final
            // checks equal the given names.
            if (wanted.contains(list.getItemAtPosition(i).toString()) != list.isItemChecked(i)) list.performItemClick(list.getChildAt(i), i, i);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button before callers assert on the column.
        ShadowLooper.idleMainLooper();
    }

    private ViewGroup column() {
        // The desktop view's first child is the column that holds placed widgets.
        return (ViewGroup) ((ViewGroup) activity.desktopView).getChildAt(0);
    }

    private static Intent battery(int status, int level) {
        // Scale 100 makes the level equal the percentage the widget shows.
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    private static int playIcon(View widget) {
        return shadowOf(((ImageView) widget.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId();
    }

    private static List<String> labels(List<d.a.PlacedItem> rows) {
        List<String> labels = new ArrayList<>();
        for (d.a.PlacedItem row : rows) labels.add(row.label);
        return labels;
    }

    private static String text(View root, int id) {
        // Throws if the id is missing or not a TextView, which fails the test.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(View view) {
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }
}
