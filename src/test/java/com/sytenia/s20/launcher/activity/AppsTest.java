/*
 * Robolectric tests that drive MainActivity through its start menu, desktop gestures, folder
 * window and dialogs, and through the ALActivity picker and HASetPin screens. Each test checks the
 * outcome in the DAOs, shared preferences, toasts and started intents. The setup method starts the
 * launcher through the Launcher helper and installs three apps. It then locks Notes, hides maps,
 * sets PIN 1234 and refreshes the app list. Picker and uninstall flows are finished by hand: the
 * test takes the intent the activity started for a result, builds or fakes the answer and passes
 * it back through receiveResult.
 */
package com.sytenia.s20.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.PlayBilling;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Request;
import com.s10.themes.galaxy.s20.launcher.util.MySharedPreferences;
import com.sytenia.s20.launcher.R;
import com.sytenia.s20.launcher.a.HiddenAppDao;
import com.sytenia.s20.launcher.a.LockedAppDao;
import com.sytenia.s20.launcher.a.TaskBarAppDao;
import com.sytenia.s20.launcher.h.AppIconRequestHandler;
import com.sytenia.s20.launcher.h.AppListRequestHandler;
import com.sytenia.s20.launcher.j.AppInfo;
import com.sytenia.s20.launcher.util.PinUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import d.b.ViewItem;
import testsupport.Launcher;

/** Start menu, app picker, folders, locked apps, PIN, uninstall and the launcher's ads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // app labels need real glyphs: LauncherActivityInfo trims invisible ones
public class AppsTest {
    /**
     * The launcher under test, created afresh by start before every test.
     */
    private MainActivity activity;

    @Before
    public void start() {
        activity = Launcher.start();
        Launcher.install(activity, "com.example.mail", "Mail");
        Launcher.install(activity, "com.example.maps", "maps");
        Launcher.install(activity, "com.example.notes", "Notes");
        // Notes is stored as locked and maps as hidden before refreshApps, so the rebuilt list
        // carries those marks. idleMainLooper then runs any tasks the refresh posted.
        new LockedAppDao().save("Notes", "com.example.notes", true);
        new HiddenAppDao().save("maps", "com.example.maps", true);
        PinUtils.setAppPin(activity, "1234");
        activity.refreshApps();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startMenuListsLaunchesAndAsksThePinOfLockedApps() {
        RecyclerView list = activity.findViewById(R.id.rv_apps);
        // A RecyclerView only creates view holders once it is measured and laid out. So a 480x800
        // pass is forced, big enough for all three rows to get holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(Arrays.asList("Mail", "maps", "Notes"), labels(list));
        View maps = list.findViewHolderForAdapterPosition(1).itemView;
        // The hidden maps app still appears in the start menu, showing its hidden icon, and the
        // Notes row shows the lock icon.
        assertEquals(View.VISIBLE, maps.findViewById(R.id.iv_hidden_icon).getVisibility());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_locked_icon).getVisibility());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("com.example.mail.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A plain launch raises adCount in shared preferences to 1. The locked Notes row starts
        // nothing until the PIN dialog receives 1234.
        assertEquals(1, activity.sharedPreferences.getInt("adCount", 0));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        enterPin("1234");
        assertEquals("com.example.notes.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        View mail = list.findViewHolderForAdapterPosition(0).itemView;
        // A long press is built from a DOWN event, then the looper is advanced past the long-press
        // timeout plus 100 ms, then an UP at the same point. The long press opens a menu instead
        // of launching the app.
        long down = SystemClock.uptimeMillis();
        mail.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        mail.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
        assertNull("lifting the finger after a long press launches nothing", shadowOf(activity).getNextStartedActivity());
        // Choosing Uninstall from that menu records the pressed app as appToBeDeleted.
        Launcher.clickRow(activity.grid_layout, "Uninstall");
        assertEquals("com.example.mail", activity.appToBeDeleted.pkg);
    }

    @Test
    public void pickerFiltersAndReturnsTheSlotOrTaskbarForm() {
        // A tap at (272, 20) on the desktop opens the picker for a free slot. The slot index
        // arrives in the position extra and is expected to be greater than 3.
        Launcher.tap(activity.desktopView, 272, 20);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        int slotPosition = pick.getIntExtra("position", -1);
        assertTrue(slotPosition > 3);
        // The picker is built from the exact intent MainActivity sent, so it sees the same extras.
        ALActivity picker = Robolectric.buildActivity(ALActivity.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.listView);
        assertEquals(Arrays.asList("Mail", "maps", "Notes"), labels(list));
        ((EditText) picker.findViewById(R.id.search_textView)).setText("MA");
        assertEquals(Arrays.asList("Mail", "maps"), labels(list));
        ((EditText) picker.findViewById(R.id.search_textView)).setText("");
        assertEquals(3, list.getAdapter().getCount());
        // Clicking row 2, Notes, sets a result holding the slot position, the label and the locked
        // flag. Passing that result to MainActivity puts Notes in that desktop slot.
        list.performItemClick(null, 2, 2);
        Intent slot = shadowOf(picker).getResultIntent();
        assertEquals(slotPosition, slot.getIntExtra("position", -1));
        assertEquals("Notes", slot.getStringExtra("name"));
        assertTrue(slot.getBooleanExtra("isLocked", false));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, slot);
        assertEquals("Notes", d.a.PlacedItem.getItems("Desktop", "ASC").get(slotPosition).label);

        ((android.view.ViewGroup) activity.findViewById(R.id.taskbar_apps)).getChildAt(1).performClick();
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        picker = Robolectric.buildActivity(ALActivity.class, pick).setup().get();
        ((ListView) picker.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        Intent taskbar = shadowOf(picker).getResultIntent();
        assertEquals("taskbar_1", taskbar.getStringExtra("name"));
        assertEquals("Mail", taskbar.getStringExtra("appName"));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, taskbar);
        assertEquals("com.example.mail", new TaskBarAppDao().getAll().get(0).pkg);
    }

    @Test
    public void addAppsModeKeepsTheFolderRoom() {
        // Fills the Work folder with 19 apps before opening the picker in add-apps mode for that
        // folder.
        for (int i = 0; i < 19; i++) saveFolderApp("Work", "com.example.app" + i);
        ALActivity picker = Robolectric.buildActivity(ALActivity.class, new Intent().putExtra("isAddApps", true).putExtra("folderName", "Work")).setup().get();
        ListView list = picker.findViewById(R.id.listView);
        ((AppInfo) list.getAdapter().getItem(0)).isSelected = true;
        ((AppInfo) list.getAdapter().getItem(1)).isSelected = true;
        // With two apps selected, Done refuses to finish and reports 1 extra app: 19 + 2 = 21 is
        // one past the folder's room. Unselecting one gives 19 + 1 = 20, which Done accepts and
        // returns in selectedApps.
        picker.findViewById(R.id.done).performClick();
        assertEquals("You have selected 1 extra app(s)", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        ((AppInfo) list.getAdapter().getItem(1)).isSelected = false;
        picker.findViewById(R.id.done).performClick();
        ArrayList<AppInfo> selected = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("selectedApps");
        assertEquals("Mail", selected.get(0).label);
    }

    @Test
    public void foldersAreCreatedOpenedRenamedFilledAndRemoved() {
        View desktop = activity.desktopView;
        // Long-pressing empty desktop at (250, 300) shows a menu whose Create Folder row opens a
        // name dialog.
        Launcher.longPress(desktop, 250, 300);
        Launcher.clickRow(desktop, "Create Folder");
        AlertDialog create = (AlertDialog) ShadowDialog.getLatestDialog();
        Launcher.layOut();
        ((EditText) findEditText(create.getWindow().getDecorView())).setText("Work");
        create.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // pointOf finds where the new Work icon is drawn, and every later gesture on the folder
        // uses that point.
        float[] at = Launcher.pointOf(activity, "Work");

        Launcher.longPress(desktop, at[0], at[1]);
        Launcher.clickRow(desktop, "Add Apps");
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("Work", add.getStringExtra("folderName"));
        AppInfo mail = new AppInfo(0, "", "Mail", "com.example.mail", "com.example.mail.Main", false, false, true);
        // The picker is skipped: a hand-built result holding one AppInfo is passed back. Receiving
        // it leaves the folder window open with Mail inside.
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("folderName", "Work")
                .putParcelableArrayListExtra("selectedApps", new ArrayList<>(Arrays.asList(mail))));
        assertTrue(activity.desktopView.isFolderWindowOpen());
        // Advancing the looper 200 ms lets delayed tasks run before the folder grid is read.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        android.view.ViewGroup grid = desktop.findViewById(R.id.folder_view);
        grid.getChildAt(0).performClick();
        assertEquals("com.example.mail.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse("a tap on an app closes the folder", activity.desktopView.isFolderWindowOpen());
        Launcher.tap(desktop, at[0], at[1]);
        // A tap on the folder icon reopens the window, and a click on its bg view closes it again.
        desktop.findViewById(R.id.bg).performClick();
        assertFalse(activity.desktopView.isFolderWindowOpen());

        Launcher.longPress(desktop, at[0], at[1]);
        Launcher.clickRow(desktop, "Rename");
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        Launcher.layOut();
        ((EditText) findEditText(rename.getWindow().getDecorView())).setText("Office");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // After the rename to Office, the folder's apps are found under the new name, so the
        // stored contents follow the folder.
        assertEquals("com.example.mail", d.e.FolderAppDao.getData("Office", "ASC").get(0).pkg);

        Launcher.longPress(desktop, at[0], at[1]);
        Launcher.clickRow(desktop, "Change Icon");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("folder_blue", d.a.PlacedItem.getItemByLabel("Office", "Desktop").get(0).iconName);

        Launcher.longPress(desktop, at[0], at[1]);
        // Remove takes the folder off the desktop and deletes the apps stored under it.
        Launcher.clickRow(desktop, "Remove");
        assertFalse(Launcher.desktopLabels(activity).contains("Office"));
        assertTrue(d.e.FolderAppDao.getData("Office", "ASC").isEmpty());
    }

    @Test
    public void lockedAppsAreUnlockedOrUninstalledAfterThePin() {
        String locked = activity.getString(R.string.launch_pp_locked_app);
        // The locked-apps folder is found by its resource label. The last child of its grid starts
        // the picker that adds apps to it.
        float[] at = Launcher.pointOf(activity, locked);
        Launcher.tap(activity.desktopView, at[0], at[1]);
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        android.view.ViewGroup grid = activity.desktopView.findViewById(R.id.folder_view);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        AppInfo mail = new AppInfo(0, "", "Mail", "com.example.mail", "com.example.mail.Main", false, false, true);
        AppInfo maps = new AppInfo(0, "", "maps", "com.example.maps", "com.example.maps.Main", false, false, true);
        // Adding Mail and maps to the Notes already locked brings the locked table to 3, and after
        // the delay the folder shows 3 icons.
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, new Intent()
                .putExtra("folderName", add.getStringExtra("folderName")).putParcelableArrayListExtra("selectedApps", new ArrayList<>(Arrays.asList(mail, maps))));
        assertEquals(3, new LockedAppDao().getAll().size());
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        grid = activity.desktopView.findViewById(R.id.folder_view);
        assertEquals(3, grid.getChildCount());

        // Removing from the locked folder asks for the PIN. 0000 gives a Wrong PIN toast and keeps
        // the app, while 1234 removes it and leaves 2.
        grid.getChildAt(0).performLongClick();
        Launcher.clickRow(activity.desktopView, "Remove");
        enterPin("0000");
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        grid = activity.desktopView.findViewById(R.id.folder_view);
        grid.getChildAt(0).performLongClick();
        Launcher.clickRow(activity.desktopView, "Remove");
        enterPin("1234");
        assertEquals(2, new LockedAppDao().getAll().size());
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        grid = activity.desktopView.findViewById(R.id.folder_view);
        assertEquals(2, grid.getChildCount());
        // The app now at grid position 0 is maps. Uninstall, after the PIN, records it and starts
        // ACTION_UNINSTALL_PACKAGE for a result.
        grid.getChildAt(0).performLongClick();
        Launcher.clickRow(activity.desktopView, "Uninstall");
        enterPin("1234");
        assertEquals("com.example.maps", activity.appToBeDeleted.pkg);
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // After back, Unlock All Apps with the PIN empties the locked table. Asking again with
        // nothing locked gives a toast instead.
        activity.onBackPressed();
        Launcher.longPress(activity.desktopView, at[0], at[1]);
        Launcher.clickRow(activity.desktopView, "Unlock All Apps");
        enterPin("1234");
        assertTrue(new LockedAppDao().getAll().isEmpty());
        Launcher.longPress(activity.desktopView, at[0], at[1]);
        Launcher.clickRow(activity.desktopView, "Unlock All Apps");
        assertEquals("Locked apps not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pinIsSetAndChangedWithItsChecks() {
        // The stored PIN is cleared, so this test starts with no PIN.
        PinUtils.setAppPin(activity, null);
        HASetPin set = Robolectric.buildActivity(HASetPin.class).setup().get();
        // Submitting empty fields sets the error Empty on the enter-PIN layout. Mismatched entries
        // give a toast, and matching entries store the PIN and finish the screen.
        set.findViewById(R.id.submit).performClick();
        assertEquals("Empty", String.valueOf(((TextInputLayout) set.findViewById(R.id.layout_enter_pin)).getError()));
        pin(set, R.id.et_enter_pin, "1111");
        pin(set, R.id.et_confirm_pin, "2222");
        set.findViewById(R.id.submit).performClick();
        assertEquals("Pin doesn't match", ShadowToast.getTextOfLatestToast());
        pin(set, R.id.et_confirm_pin, "1111");
        set.findViewById(R.id.submit).performClick();
        assertEquals("1111", PinUtils.getAppPin(activity));
        assertTrue(set.isFinishing());

        // With isSetPin false the screen checks the old PIN against the stored 1111 before saving
        // 2222.
        HASetPin change = Robolectric.buildActivity(HASetPin.class, new Intent().putExtra("isSetPin", false)).setup().get();
        pin(change, R.id.et_enter_old_pin, "9999");
        pin(change, R.id.et_enter_pin, "2222");
        pin(change, R.id.et_confirm_pin, "2222");
        change.findViewById(R.id.submit).performClick();
        assertEquals("Incorrect old Pin", ShadowToast.getTextOfLatestToast());
        pin(change, R.id.et_enter_old_pin, "1111");
        change.findViewById(R.id.submit).performClick();
        assertEquals("2222", PinUtils.getAppPin(activity));
        assertEquals("App pin updated successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uninstalledAppLeavesTheDesktopTaskbarAndLists() throws IOException {
        ViewItem mail = new ViewItem("Mail", "App", null, "com.example.mail");
        activity.addShortcut(mail);
        // Mail is put on the desktop and in taskbar_0, so the uninstall result has both to clear.
        new TaskBarAppDao().save("", "taskbar_0", "com.example.mail", "com.example.mail.Main", "Mail", false, true);
        activity.appToBeDeleted = new AppInfo(0, "", "Mail", "com.example.mail", "com.example.mail.Main", false, false, true);
        // uninstallApp starts an uninstall intent with a package: URI. The package is removed from
        // the shadow package manager before RESULT_OK is sent back.
        activity.uninstallApp("com.example.mail", null);
        Intent uninstall = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("package:com.example.mail", uninstall.getDataString());
        shadowOf(activity.getPackageManager()).removePackage("com.example.mail");
        shadowOf(activity).receiveResult(uninstall, Activity.RESULT_OK, null);
        assertFalse(Launcher.desktopLabels(activity).contains("Mail"));
        assertTrue(new TaskBarAppDao().getAll().isEmpty());
        // the removed app's icon key matches no app any more: both icon handlers load nothing
        Request mailIcon = new Request.Builder(AppIconRequestHandler.getUri("Mail0com.example.mail")).build();
        assertNull(new AppIconRequestHandler(activity, ReflectionHelpers.getField(activity, "apps"), new HashMap<>()).load(mailIcon, 0));
        assertNull(new AppListRequestHandler(activity, ReflectionHelpers.getField(activity, "apps"), new HashMap<>()).load(mailIcon, 0));
    }

    @Test
    public void interstitialAfterLaunchesThenRemoveAdsOfferWhichStaysUnpaid() {
        // FULL is set to an ad unit so requestNewInterstitial loads one. With count preset to 2,
        // the next launch shows it as a toast and then opens the Remove Ads offer.
        MySharedPreferences.setString(activity, "FULL", "admob-full-1");
        activity.requestNewInterstitial();
        ShadowLooper.idleMainLooper();
        activity.count = 2;
        activity.listClickListener(0);
        assertEquals("Test ad: AdMob interstitial admob-full-1", ShadowToast.getTextOfLatestToast());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Remove Ads", String.valueOf(shadowOf(offer).getTitle()));
        // Accepting the offer starts a purchase that fails within the 600 ms idle: no_ads stays
        // unowned, isAdRemoved stays false and a failure toast appears.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(PlayBilling.isOwned("no_ads"));
        assertFalse(MainActivity.isAdRemoved);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The purchase could not be completed"));
        // the banner clears itself when no ad unit is configured
        assertEquals(0, ((android.view.ViewGroup) activity.findViewById(R.id.ll_banner)).getChildCount());

        switchAdsInSettings(); // off: the interstitial loaded before does not show
        ShadowToast.reset();
        activity.count = 2;
        activity.listClickListener(0);
        assertNull(ShadowToast.getLatestToast());
        // Switching ads back on and idling lets the next launch at count 2 show the interstitial
        // again.
        switchAdsInSettings();
        ShadowLooper.idleMainLooper();
        activity.count = 2;
        activity.listClickListener(0);
        assertEquals("Test ad: AdMob interstitial admob-full-1", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the launcher settings dialog, toggles its row at index 1 and confirms with the
     * positive button. The ad test calls it to switch ads off and on.
     */
    private void switchAdsInSettings() {
        activity.showLauncherSettingsMenu();
        Launcher.layOut();
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        settings.getListView().performItemClick(settings.getListView().getChildAt(1), 1, 1);
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Answers the newest dialog: writes the PIN into its first EditText, presses the positive
     * button, then idles so the dialog's action has finished before the caller checks the result.
     */
    private void enterPin(String pin) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Launcher.layOut();
        ((EditText) findEditText(dialog.getWindow().getDecorView())).setText(pin);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void pin(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Depth-first search of a view tree for the first EditText, returning null when there is none.
     * The dialog fields are found by type, not by id.
     */
    private static View findEditText(View view) {
        if (view instanceof EditText) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Saves a folder app straight through FolderAppDao, with the package also used as the label,
     * to fill a folder without going through the UI.
     */
    private static void saveFolderApp(String folder, String pkg) {
        d.b.FolderApp app = new d.b.FolderApp();
        app.label = pkg;
        app.pkg = pkg;
        d.e.FolderAppDao.save(folder, app);
    }

    /**
     * Reads each row's tv_app_name text, which needs a view holder at every position, so the list
     * has to be laid out first.
     */
    private static List<String> labels(RecyclerView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            labels.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_app_name)).getText().toString());
        }
        return labels;
    }

    /**
     * Reads labels from the adapter's AppInfo items, so the result follows the current search
     * filter.
     */
    private static List<String> labels(ListView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) labels.add(((AppInfo) list.getAdapter().getItem(i)).label);
        return labels;
    }
}
