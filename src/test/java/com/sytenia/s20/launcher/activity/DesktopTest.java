/*
 * Drives the launcher's main activity under Robolectric through its desktop: the icons it lays out
 * at start, the long-press menu and its submenus, the Desktop Icons dialog, the system icons, the
 * recycle bin, app and promotion shortcuts, launcher settings and fling gestures. Each test gets a
 * fresh activity from Launcher.start in start(). It then simulates touches with
 * Launcher.longPress, tap, fling and clickRow on the desktop view. It reads back what followed:
 * intents recorded on the activity's shadow, the latest dialog or toast, and the rows PlacedItem
 * keeps for the "Desktop" screen. After a dialog's positive button the tests idle the main looper,
 * so anything it posted has run before the checks.
 */
package com.sytenia.s20.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sytenia.s20.launcher.R;
import com.sytenia.s20.launcher.background.BgSelection;
import com.sytenia.s20.launcher.util.LauncherUtils;
import com.sytenia.s20.launcher.util.LauncherPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

import d.b.ViewItem;
import testsupport.Launcher;

/** The launcher's desktop, its menus and gestures, as MainActivity starts them. */
@RunWith(RobolectricTestRunner.class)
public class DesktopTest {
    /**
     * The activity under test, replaced before every test; desktop is its desktopView, the view
     * every simulated touch is sent to.
     */
    private MainActivity activity;
    private View desktop;

    @Before
    public void start() {
        // Starting anew per test keeps menus and dialogs left open by one test out of the next.
        activity = Launcher.start();
        desktop = activity.desktopView;
    }

    @Test
    public void desktopStartShowsTheStoredItems() {
        // The four system icons come back in this order from desktopLabels.
        assertEquals(Arrays.asList("Recycle Bin", "Launcher Settings", "Wallpaper", "Locked Apps"), Launcher.desktopLabels(activity));
        // Only AppEmpty placeholders may lack an icon bitmap; an AppEmpty with one, or any other
        // item without one, fails.
        for (ViewItem item : activity.desktopView.getItems()) assertEquals(item.type.equals("AppEmpty"), item.icon == null);
        // Masking with the two flags checks immersive sticky and fullscreen are both set, whatever
        // other UI flags the window also has.
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN, flags
                & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN));
        // a second start reads the same slots back
        assertEquals(Launcher.desktopLabels(activity), Launcher.desktopLabels(Launcher.start()));
        // The store holds 24 Desktop rows read in ascending order; the second start above must not
        // have added to that count.
        assertEquals(24, d.a.PlacedItem.getItems("Desktop", "ASC").size());
    }

    @Test
    public void desktopMenuOpensItsSubmenusAndActions() {
        // A long press on an empty spot at (250, 300) opens the desktop menu, whose Customize and
        // Wallpaper rows each open a submenu.
        Launcher.longPress(desktop, 250, 300);
        Launcher.clickRow(desktop, "Customize");
        Launcher.clickRow(desktop, "Wallpaper");
        assertFalse("the submenus never show together", Launcher.hasRow(desktop, "Themes"));
        // Opening Customize again closes Wallpaper's submenu, so its Camera row is gone.
        Launcher.clickRow(desktop, "Customize");
        assertFalse(Launcher.hasRow(desktop, "Camera"));
        Launcher.clickRow(desktop, "Themes");
        // Themes starts ThemesActivity for a result with tab_pos 0; the default of -1 makes a
        // missing extra fail.
        Intent themes = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ThemesActivity.class.getName(), themes.getComponent().getClassName());
        assertEquals(0, themes.getIntExtra("tab_pos", -1));
        assertFalse("a choice closes the menus", Launcher.hasRow(desktop, "Customize"));

        Launcher.longPress(desktop, 250, 300);
        Launcher.clickRow(desktop, "Wallpaper");
        // The first Wallpaper click opens the submenu, the second picks the submenu's own
        // Wallpaper row.
        Launcher.clickRow(desktop, "Wallpaper");
        assertEquals(BgSelection.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        Launcher.longPress(desktop, 250, 300);
        Launcher.clickRow(desktop, "Wallpaper");
        Launcher.clickRow(desktop, "Gallery");
        // Without storage permission, Gallery leads to a permission request that includes
        // READ_EXTERNAL_STORAGE.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        // CAMERA is granted first, so the Camera row ends in an image capture intent started for a
        // result.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Launcher.longPress(desktop, 250, 300);
        Launcher.clickRow(desktop, "Wallpaper");
        Launcher.clickRow(desktop, "Camera");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        Launcher.longPress(desktop, 250, 300);
        // Settings closes the menu and shows the dialog titled Launcher Settings.
        Launcher.clickRow(desktop, "Settings");
        assertFalse(Launcher.hasRow(desktop, "Customize"));
        assertEquals("Launcher Settings", title());
    }

    @Test
    public void desktopIconsDialogAddsAndRemovesWithinFreeSlots() {
        Launcher.longPress(desktop, 250, 300);
        Launcher.clickRow(desktop, "Desktop Icons");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ToggleButton bin = dialog.findViewById(R.id.tbRecycleBin);
        // The toggles mirror the desktop: Recycle Bin is placed at start, Flash is not.
        assertTrue(bin.isChecked());
        assertFalse(((ToggleButton) dialog.findViewById(R.id.tbFlash)).isChecked());
        // Recycle Bin off and Flash on, then confirming, swaps them, and Flash takes the first
        // slot that the bin held.
        bin.performClick();
        dialog.findViewById(R.id.tbFlash).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Flash", "Launcher Settings", "Wallpaper", "Locked Apps"), Launcher.desktopLabels(activity));

        // with one free slot left, switching two icons on changes nothing
        while (d.a.PlacedItem.getEmptySlots("Desktop").size() > 1) activity.addShortcut(new ViewItem("F", "Folder", "folder_icon", "folder"));
        // An icon theme package is set so the later placement can be checked to carry it.
        LauncherPrefs.setPkgName(activity, "com.example.icontheme");
        // The dialog is built directly with the activity's preferences and editor rather than
        // opened through the menu.
        new com.sytenia.s20.launcher.f.DesktopIconsDialog(activity, activity.sharedPreferences, activity.editor).showDialog();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tbBooster).performClick();
        dialog.findViewById(R.id.tbTheme).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Two icons for one slot are refused together with the no-space toast, so Booster is not
        // placed either.
        assertEquals(activity.getString(R.string.no_space_on_desktop), ShadowToast.getTextOfLatestToast());
        assertTrue(d.a.PlacedItem.getItemByLabel("Booster", "Desktop").isEmpty());
        // Turning Theme back off leaves only Booster to add; it fits the last slot and records the
        // theme package set above.
        dialog.findViewById(R.id.tbTheme).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("com.example.icontheme", d.a.PlacedItem.getItemByLabel("Booster", "Desktop").get(0).themePkg);
    }

    @Test
    public void systemIconsOpenTheirScreens() throws Exception {
        CameraManager cameras = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        // CameraCharacteristics has no public constructor, so it is built reflectively around
        // empty native metadata; the flash flag is then set on its shadow and camera 0 registered
        // so the torch can toggle.
        CameraCharacteristics characteristics = ReflectionHelpers.callConstructor(CameraCharacteristics.class,
                ReflectionHelpers.ClassParameter.from(android.hardware.camera2.impl.CameraMetadataNative.class,
                        new android.hardware.camera2.impl.CameraMetadataNative()));
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", characteristics);
        // Each pair is a label and the value given as the item's fourth constructor argument,
        // which differs per icon while the icon resource is shared.
        String[][] icons = {{"Flash", "launcher_flash"}, {"Booster", "launcher_booster"}, {"Theme", "computer.theme"}};
        for (String[] icon : icons) activity.addShortcut(new ViewItem(icon[0], "SystemIcon", "widget_flash", icon[1]));

        // Two taps on Flash turn the torch of camera 0 on and then off.
        open("Flash");
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        open("Flash");
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        open("Booster");
        // Booster reports in a toast that starts with "Booster freed".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Booster freed"));
        open("Theme");
        assertEquals(ThemesActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        open("Wallpaper");
        assertEquals(BgSelection.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        open("Launcher Settings");
        assertEquals("Launcher Settings", title());
        // The settings dialog is closed before the next icon is tapped.
        ShadowDialog.getLatestDialog().dismiss();
        open("Locked Apps");
        // Locked Apps opens the desktop's folder window; back is pressed before the bin is tapped.
        assertTrue(activity.desktopView.isFolderWindowOpen());
        activity.onBackPressed();
        open("Recycle Bin");
        // The bin shows the file container with its path label set to the hidden recycle bin
        // folder.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_container).getVisibility());
        assertEquals(LauncherUtils.getHiddenRecycleBin().getAbsolutePath(), ((android.widget.TextView) activity.findViewById(R.id.tv_path)).getText().toString());

        // pointOf gives the point of the icon's cell; a long press there opens that item's menu
        // instead of the desktop menu.
        Launcher.longPress(desktop, Launcher.pointOf(activity, "Theme")[0], Launcher.pointOf(activity, "Theme")[1]);
        Launcher.clickRow(desktop, "Remove");
        // Remove takes Theme off both the view and the stored rows.
        assertFalse(Launcher.desktopLabels(activity).contains("Theme"));
        assertTrue(d.a.PlacedItem.getItemByLabel("Theme", "Desktop").isEmpty());
        // a system icon removed from its menu can be placed again through Desktop Icons
        Launcher.longPress(desktop, Launcher.pointOf(activity, "Wallpaper")[0], Launcher.pointOf(activity, "Wallpaper")[1]);
        Launcher.clickRow(desktop, "Remove");
        Launcher.longPress(desktop, 250, 300);
        Launcher.clickRow(desktop, "Desktop Icons");
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Once Wallpaper is removed, its toggle reads off, and switching it on places it again.
        assertFalse(((ToggleButton) choose.findViewById(R.id.tbWallpaper)).isChecked());
        choose.findViewById(R.id.tbWallpaper).performClick();
        choose.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(Launcher.desktopLabels(activity).contains("Wallpaper"));
    }

    @Test
    public void recycleBinEmptiesAfterAskingAndShowsItsState() throws Exception {
        // The bin's point, reused for each long press below.
        float[] bin = Launcher.pointOf(activity, "Recycle Bin");
        Launcher.longPress(desktop, bin[0], bin[1]);
        Launcher.clickRow(desktop, "Empty");
        // With the bin folder empty, Empty only toasts that it is empty.
        assertEquals(activity.getString(R.string.toast_trash_empty), ShadowToast.getTextOfLatestToast());

        assertTrue(new File(LauncherUtils.getHiddenRecycleBin(), "old.txt").createNewFile());
        // checkIfEmpty runs before the icon name is read, so the stored icon already reflects the
        // file just created.
        assertFalse(activity.checkIfEmpty());
        assertEquals("recycle_bin_filled", d.a.PlacedItem.getItemByLabel("Recycle Bin", "Desktop").get(0).iconName);
        Launcher.longPress(desktop, bin[0], bin[1]);
        Launcher.clickRow(desktop, "Empty");
        // Now Empty asks first; confirming deletes every file and puts the icon back to
        // recycle_bin.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, LauncherUtils.getHiddenRecycleBin().listFiles().length);
        assertEquals("recycle_bin", d.a.PlacedItem.getItemByLabel("Recycle Bin", "Desktop").get(0).iconName);
    }

    @Test
    public void appShortcutMenu() {
        // install registers a package labelled Mail so Open, app info and Uninstall can resolve
        // it.
        Launcher.install(activity, "com.example.mail", "Mail");
        ViewItem mail = new ViewItem("Mail", "App", null, "com.example.mail");
        // infoName names the activity Open starts, checked by its class name.
        mail.infoName = "com.example.mail.Main";
        activity.addShortcut(mail);
        float[] at = Launcher.pointOf(activity, "Mail");

        Launcher.longPress(desktop, at[0], at[1]);
        Launcher.clickRow(desktop, "Open");
        assertEquals("com.example.mail.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Launcher.longPress(desktop, at[0], at[1]);
        Launcher.clickRow(desktop, "Change Icon");
        // With no icon theme chosen, Change Icon only toasts.
        assertEquals(activity.getString(R.string.toast_no_icon_theme), ShadowToast.getTextOfLatestToast());
        Launcher.longPress(desktop, at[0], at[1]);
        // App info is the ll_info view in the item menu, not a row, so it is clicked by id.
        desktop.findViewById(R.id.ll_info).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        // The details screen is opened for the URI package:com.example.mail.
        assertEquals("package:com.example.mail", info.getDataString());
        Launcher.longPress(desktop, at[0], at[1]);
        Launcher.clickRow(desktop, "Uninstall");
        // appToBeDeleted holds the app while the uninstall intent runs for a result.
        assertEquals("com.example.mail", activity.appToBeDeleted.pkg);
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        Launcher.longPress(desktop, at[0], at[1]);
        Launcher.clickRow(desktop, "Remove");
        assertFalse(Launcher.desktopLabels(activity).contains("Mail"));
    }

    @Test
    public void promotionItemOpensWithItsTimeAndIsRemembered() {
        // A Promotion item carries a url and a time; Open views its url.
        ViewItem promotion = new ViewItem("Notes", "Promotion", "ic_launcher", "com.example.notes");
        promotion.url = "https://example.com/notes";
        promotion.time = "2026-12-01";
        activity.addShortcut(promotion);
        float[] at = Launcher.pointOf(activity, "Notes");
        Launcher.longPress(desktop, at[0], at[1]);
        Launcher.clickRow(desktop, "Open");
        assertEquals("https://example.com/notes", shadowOf(activity).getNextStartedActivity().getDataString());
        Launcher.longPress(desktop, at[0], at[1]);
        Launcher.clickRow(desktop, "Remove");
        // Removing a promotion stores its package under promotionAppPkg in the default
        // preferences.
        assertEquals("com.example.notes", PreferenceManager.getDefaultSharedPreferences(activity).getString("promotionAppPkg", null));
        assertFalse(Launcher.desktopLabels(activity).contains("Notes"));
    }

    @Test
    public void launcherSettingsStoreWhatTheLauncherReads() {
        activity.showLauncherSettingsMenu();
        // layOut lets the dialog's list create its rows, so getChildAt returns views to click.
        Launcher.layOut();
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = settings.getListView();
        // Clicking the first two choices turns push notifications and ads off; defaults of true
        // make an unset key fail.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.sharedPreferences.getBoolean("isPushNotiEnabled", true));
        assertFalse(activity.sharedPreferences.getBoolean("isAdEnabled", true));
        // With ads off the banner container holds no child views.
        assertEquals(0, ((android.view.ViewGroup) activity.findViewById(R.id.ll_banner)).getChildCount());
        activity.showLauncherSettingsMenu();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        Intent pin = shadowOf(activity).getNextStartedActivity();
        assertEquals(HASetPin.class.getName(), pin.getComponent().getClassName());
        assertTrue(pin.getBooleanExtra("isSetPin", false));
    }

    @Test
    public void gesturesOnTheDesktop() {
        // A leftward fling of 250 px from (300, 200) opens the settings dialog.
        Launcher.fling(desktop, 300, 200, -250, 0);
        assertEquals("Launcher Settings", title());
        ShadowDialog.getLatestDialog().dismiss();
        // An upward fling expands the sliding panel; settle lets it finish moving before its state
        // is read.
        Launcher.fling(desktop, 250, 400, 0, -250);
        Launcher.settle(activity.sliding_layout);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, activity.sliding_layout.getPanelState());
        activity.onBackPressed();
        Launcher.longPress(desktop, 250, 300);
        assertTrue(Launcher.hasRow(desktop, "Customize"));
        // A tap on an empty spot at (50, 450) closes the open menu.
        Launcher.tap(desktop, 50, 450);
        assertFalse(Launcher.hasRow(desktop, "Customize"));
        assertNotNull(activity);
    }

    /**
     * Taps the point pointOf gives for the icon with this label, as a user opening it.
     */
    private void open(String label) {
        float[] at = Launcher.pointOf(activity, label);
        Launcher.tap(desktop, at[0], at[1]);
    }

    /**
     * Title of the latest dialog; String.valueOf turns a null title into the text "null" instead
     * of throwing.
     */
    private static String title() {
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
    }
}
