/*
 * Runs the home screen: onCreate loads the icon theme, builds the desktop on first start, fills
 * the start menu grid and the taskbar, then registers the battery and purchase receivers and
 * requests ads. Desktop, taskbar and folder contents live in database rows (PlacedItem and the
 * DAOs); each change writes those rows first, and the views then redraw from them through the
 * refresh methods. Results of the pickers, the uninstaller, the camera and the permission prompts
 * all return through onActivityResult and the EasyPermissions callbacks, keyed by the request
 * codes declared here. Icon theme data is cached in themeInfo and themeAppIcons and must be loaded
 * before desktop items are created or rethemed.
 */
package com.sytenia.s20.launcher.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.UserManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.app.ActivityManager;
import android.app.SearchManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.android.vending.billing.PlayBilling;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.s10.themes.galaxy.s20.launcher.util.MySharedPreferences;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sytenia.s20.launcher.R;
import com.sytenia.s20.launcher.a.HiddenAppDao;
import com.sytenia.s20.launcher.a.HiddenAppInfo;
import com.sytenia.s20.launcher.a.LockedAppDao;
import com.sytenia.s20.launcher.a.LockedAppInfo;
import com.sytenia.s20.launcher.a.TaskBarAppDao;
import com.sytenia.s20.launcher.a.TaskBarAppInfo;
import com.sytenia.s20.launcher.a.ThemeAppIcon;
import com.sytenia.s20.launcher.a.ThemeAppIconsDao;
import com.sytenia.s20.launcher.a.ThemeInfo;
import com.sytenia.s20.launcher.a.ThemeInfoDao;
import com.sytenia.s20.launcher.background.BgSelection;
import com.sytenia.s20.launcher.c.AppsAdapter;
import com.sytenia.s20.launcher.f.AppPinDialog;
import com.sytenia.s20.launcher.h.UserProfile;
import com.sytenia.s20.launcher.j.AppInfo;
import com.sytenia.s20.launcher.j.ClickedItem;
import com.sytenia.s20.launcher.j.p.WeatherData;
import com.sytenia.s20.launcher.util.LauncherUtils;
import com.sytenia.s20.launcher.util.PinUtils;
import com.sytenia.s20.launcher.util.LauncherPrefs;
import com.sytenia.s20.launcher.util.l.PurchaseReceiver;

import d.b.FolderApp;
import d.b.ViewItem;
import d.c.OnViewClickListener;
import d.d.AppItemMenu;
import d.e.FolderAppDao;
import d.f.BatteryWidget;
import d.f.MusicWidget;
import d.f.RamWidget;
import d.f.SearchWidget;
import d.f.StorageWidget;
import d.f.WeatherWidget;
import desktop.CustomViews.DesktopView;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The launcher: the desktop, the taskbar at the bottom and the start menu that slides up from it,
 * with the launcher's ads, widgets and settings.
 */
public class MainActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, PurchaseReceiver.PurchaseListener {
    /**
     * Both permissions are checked together wherever storage is needed, so a grant of only one
     * still counts as missing.
     */
    public static final String[] STORAGE_PERMISSION = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] LOCATION_PERMISSION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private static final String[] CAMERA_PERMISSION = {Manifest.permission.CAMERA};
    /**
     * onActivityResult and onPermissionsGranted dispatch on these codes in one switch with the
     * codes of LauncherUtils, DesktopView and SearchWidget, so a new code must not repeat any of
     * them.
     */
    public static final int THEMES_REQ = 20;
    public static final int WALLPAPER_REQ = 22;
    public static final int CAMERA_REQ = 25;
    public static final int TASKBAR_PICK_REQ = 31;
    public static final int MUSIC_PERMISSION_REQ = 37;
    public static final int LOCATION_PERMISSION_REQ = 38;
    public static final int CAMERA_PERMISSION_REQ = 39;
    public static final int GALLERY_PERMISSION_REQ = 40;
    public static final int ADD_APPS_REQ = 41;
    public static final int UNINSTALL_REQ = 42;
    /**
     * Slots are named taskbar_0 to taskbar_3, and pinned apps are stored under those names.
     */
    private static final int TASKBAR_SLOTS = 4;
    /** An interstitial follows every this many app launches from the start menu. */
    private static final int LAUNCHES_PER_AD = 3;
    /** The launcher's own icons, by the pkg its items carry, as DesktopIconsDialog adds them. */
    private static final String[] SYSTEM_ICONS = {"computer.recycle.bin", "computer.theme", "launcher_widget_setting",
            "launcher_wallpaper", "launcher_app_locked", "launcher_flash", "launcher_booster"};
    /**
     * Index-aligned with SYSTEM_ICONS: the drawable name of each launcher icon, both in this app's
     * resources and in an icon theme.
     */
    private static final String[] SYSTEM_ICON_NAMES = {"recycle_bin", "themes_desktop_icon", "widget_setting",
            "widget_wallpaper", "locked_app_folder", "widget_flash", "widget_booster"};
    /**
     * Same order again; removeSysIconShortcut clears the flag at the index of the removed pkg.
     */
    private static final String[] SYSTEM_ICON_FLAGS = {"isRecycleBinShortcutPresent", "isThemesShortcutPresent",
            "isSettingShortcutPresent", "isWallpaperShortcutPresent", "isLockedAppsShortcutPresent",
            "isFlashShortcutPresent", "isBoosterShortcutPresent"};

    /**
     * Static, so every instance sees one value; it is set from PlayBilling in onCreate and again
     * on each purchase broadcast.
     */
    public static boolean isAdRemoved;

    /**
     * The default preferences, shared with the launcher's settings; editor is reused for every
     * write here.
     */
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    /**
     * Read once from "adCount" and tested in listClickListener before an interstitial is shown.
     */
    public int count;
    public FrameLayout grid_layout;
    public SlidingUpPanelLayout sliding_layout;
    public DesktopView desktopView;
    /**
     * Both lists are filled by loadTheme and emptied by applyDefaultTheme.
     */
    public List<ThemeInfo> themeInfo = new ArrayList<>();
    public List<ThemeAppIcon> themeAppIcons = new ArrayList<>();
    /**
     * Callers set this before uninstallApp; onActivityResult checks whether its package is still
     * installed.
     */
    public AppInfo appToBeDeleted;
    /**
     * The latest battery broadcast, kept so a battery widget made later can start from it.
     */
    public Intent batteryIntent;
    public BatteryWidget batteryWidget;
    public MusicWidget mMusicWidget;
    public RamWidget ramWidget;
    public StorageWidget storageWidget;
    public SearchWidget searchWidget;
    public WeatherWidget weatherWidget;

    private final ArrayList<AppInfo> apps = new ArrayList<>();
    /**
     * Holds only profiles other than the current user, keyed by the app's userId; launchApp uses
     * it to start work-profile apps.
     */
    private final HashMap<String, UserProfile> userMap = new HashMap<>();
    private RecyclerView appsList;
    private InterstitialAd interstitialAd;
    private OnViewClickListener uninstallListener;
    /**
     * The one app menu currently added to grid_layout.
     */
    private View popup;
    /**
     * The launcher's own record of the torch, flipped on each successful toggle.
     */
    private boolean torchOn;
    private PurchaseReceiver purchaseReceiver;
    /**
     * Stores every battery update and passes it on to the widget when one exists.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            batteryIntent = intent;
            if (batteryWidget != null) batteryWidget.batteryInfo(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_main);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sharedPreferences.edit();
        // The launch count survives restarts through this preference.
        count = sharedPreferences.getInt("adCount", 0);
        isAdRemoved = PlayBilling.isOwned("no_ads");
        grid_layout = findViewById(R.id.grid_layout);
        sliding_layout = findViewById(R.id.sliding_layout);
        desktopView = findViewById(R.id.desktop_view);
        appsList = findViewById(R.id.rv_apps);
        // The start menu grid has 4 columns.
        appsList.setLayoutManager(new GridLayoutManager(this, 4));
        // EXPANDED collapses; any other panel state, including one mid-drag, expands.
        findViewById(R.id.btn_start).setOnClickListener(v -> sliding_layout.setPanelState(
                sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                        ? SlidingUpPanelLayout.PanelState.COLLAPSED : SlidingUpPanelLayout.PanelState.EXPANDED));
        setFlags();
        // Loaded before createDesktop, which asks themeIconName and so needs themeInfo filled.
        loadTheme();
        applyColors();
        // The desktop is built only when no Desktop rows exist, which is the first start.
        if (d.a.PlacedItem.getItems("Desktop", "ASC").isEmpty()) {
            createDesktop();
        }
        desktopView.refresh();
        refreshApps();
        refreshTaskbar();
        // ACTION_BATTERY_CHANGED is sticky, so registerReceiver returns the current battery state
        // at once, before any broadcast arrives.
        batteryIntent = registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        purchaseReceiver = new PurchaseReceiver(this);
        registerReceiver(purchaseReceiver, new IntentFilter(PurchaseReceiver.ACTION));
        // Ads come last, after the preferences and isAdRemoved are set, since both decide whether
        // anything is requested.
        requestNewInterstitial();
        loadBanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Immersive flags can be cleared while the launcher is away, so they are set again on each
        // resume.
        setFlags();
        if (ramWidget != null) ramWidget.memoryInfo(this);
        if (storageWidget != null) storageWidget.updateStorageWidget();
    }

    @Override
    protected void onDestroy() {
        // Both receivers were registered in onCreate, so each is unregistered once here.
        unregisterReceiver(batteryReceiver);
        unregisterReceiver(purchaseReceiver);
        if (mMusicWidget != null) mMusicWidget.releaseMediaPlayer();
        super.onDestroy();
    }

    /** Full screen: the status and navigation bars show only on a swipe from the edge. */
    public void setFlags() {
        // The layout flags keep content under the bars, and IMMERSIVE_STICKY brings the bars back
        // only briefly on a swipe.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onBackPressed() {
        // Back closes the innermost layer first: the start menu, then a folder window, then the
        // file explorer, and only then the desktop menu.
        if (sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (desktopView.isFolderWindowOpen()) {
            desktopView.closeFolderWindow();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            // The explorer's container is hidden together with popping its entry.
            findViewById(R.id.fragment_container).setVisibility(View.GONE);
        } else {
            desktopView.hideMenu();
        }
    }

    // ---- desktop ----

    /** The first start: empty slots, then the launcher's icons whose "present" flags are on. */
    private void createDesktop() {
        // Creates DESKTOP_SLOTS empty rows numbered from 0, which addShortcut later fills through
        // getEmptySlots.
        for (int i = 0; i < DesktopView.DESKTOP_SLOTS; i++) {
            d.a.PlacedItem slot = new d.a.PlacedItem();
            slot.section = "Desktop";
            slot.position = i;
            slot.save();
        }
        // Each entry matches SYSTEM_ICONS by index; the recycle bin defaults to shown and the
        // themes icon to hidden.
        boolean[] present = {sharedPreferences.getBoolean("isRecycleBinShortcutPresent", true),
                sharedPreferences.getBoolean("isThemesShortcutPresent", false), LauncherPrefs.getIsSettingShortcutPresent(this),
                LauncherPrefs.getIsWallpaperShortcutPresent(this), LauncherPrefs.getIsLockedAppsShortcutPresent(this),
                LauncherPrefs.getIsFlashShortcutPresent(this), LauncherPrefs.getIsBoosterShortcutPresent(this)};
        // Labels are in the same order as SYSTEM_ICONS.
        String[] labels = {getString(R.string.recycleton), "Theme", getString(R.string.launcher_settings),
                getString(R.string.wallpaper), getString(R.string.launch_pp_locked_app), getString(R.string.flash),
                getString(R.string.booster)};
        for (int i = 0; i < SYSTEM_ICONS.length; i++) {
            if (!present[i]) continue;
            // Only the locked-apps icon is typed LockedAppFolderIcon; every other launcher icon is
            // SystemIcon.
            String type = SYSTEM_ICONS[i].equals("launcher_app_locked") ? "LockedAppFolderIcon" : "SystemIcon";
            // Index 0 is the recycle bin, which gets the filled icon while the bin holds anything.
            String iconName = i == 0 && !LauncherUtils.isRecycleBinEmpty() ? "recycle_bin_filled" : SYSTEM_ICON_NAMES[i];
            String themePkg = LauncherPrefs.getPkgName(this);
            // With a theme applied, the item also carries the theme's icon name, which is null
            // when the theme lacks that icon and loadIcon then falls back.
            addShortcut(themePkg != null
                    ? new ViewItem(labels[i], type, iconName, SYSTEM_ICONS[i], true, false, themePkg, themeIconName(SYSTEM_ICONS[i]))
                    : new ViewItem(labels[i], type, iconName, SYSTEM_ICONS[i]));
        }
    }

    /** Places the item in the first free desktop slot. */
    public void addShortcut(ViewItem item) {
        // Slots are used in the order getEmptySlots returns them.
        List<d.a.PlacedItem> free = d.a.PlacedItem.getEmptySlots("Desktop");
        if (free.isEmpty()) {
            // With no free slot the item is not placed and its mID stays unset.
            Toast.makeText(this, getString(R.string.no_space_on_desktop), Toast.LENGTH_LONG).show();
            return;
        }
        d.a.PlacedItem slot = free.get(0);
        slot.fill(item);
        slot.save();
        // The row's id and position are copied back so saveItem can later find the row by mID.
        item.mID = slot.getId();
        item.position = slot.position;
        if (desktopView != null) desktopView.refresh();
    }

    public void removeSysIconShortcut(String label, String pkg) {
        // Both label and pkg must match, so an app with the same label is not removed.
        for (d.a.PlacedItem row : d.a.PlacedItem.getItemByLabel(label, "Desktop")) {
            if (pkg.equals(row.pkg)) d.a.PlacedItem.deleteItem(row.toViewItem());
        }
        // indexOf gives -1 for a pkg that is not a launcher icon, so only launcher icons clear a
        // flag.
        int icon = Arrays.asList(SYSTEM_ICONS).indexOf(pkg);
        // commit writes synchronously, unlike the apply calls elsewhere.
        if (icon >= 0) editor.putBoolean(SYSTEM_ICON_FLAGS[icon], false).commit();
        desktopView.refresh();
    }

    /** Stores a changed item (its icon, say) in its slot and redraws the desktop. */
    public void saveItem(ViewItem item) {
        // item.section chooses which rows are read, and the row is found by its id.
        for (d.a.PlacedItem row : d.a.PlacedItem.getItems(item.section, "ASC")) {
            if (row.getId() == item.mID) {
                row.fill(item);
                row.save();
            }
        }
        desktopView.refresh();
    }

    /** Whether the recycle bin is empty; the bin's desktop icon is set to match. */
    public boolean checkIfEmpty() {
        boolean empty = LauncherUtils.isRecycleBinEmpty();
        // Every recycle bin row is updated; the desktop is not redrawn here, so the new icon shows
        // at the next refresh.
        for (d.a.PlacedItem row : d.a.PlacedItem.getItems("Desktop", "ASC")) {
            if ("computer.recycle.bin".equals(row.pkg)) {
                row.iconName = empty ? "recycle_bin" : "recycle_bin_filled";
                row.save();
            }
        }
        return empty;
    }

    /** The item's icon: from the icon theme when it names one, else the app's or the launcher's own. */
    public Bitmap loadIcon(ViewItem item) {
        Drawable drawable = null;
        PackageManager pm = getPackageManager();
        // A theme icon needs both fields; a missing package or resource falls through to the next
        // source.
        if (item.themePkg != null && item.themeIconName != null) {
            try {
                Resources resources = pm.getResourcesForApplication(item.themePkg);
                int id = resources.getIdentifier(item.themeIconName, "drawable", item.themePkg);
                if (id != 0) drawable = resources.getDrawable(id, null);
            } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
                drawable = null;
            }
        }
        // Only "App" items take an app icon: the activity's when infoName finds one, else the
        // application's.
        if (drawable == null && "App".equals(item.type)) {
            ActivityInfo info = item.infoName == null ? null : LauncherUtils.getActivityInfo(this, item.pkg, item.infoName);
            try {
                drawable = info != null ? info.loadIcon(pm) : pm.getApplicationIcon(item.pkg);
            } catch (PackageManager.NameNotFoundException e) {
                drawable = null;
            }
        }
        if (drawable == null) {
            // iconName is resolved in the launcher's own resources; a null or unknown name ends at
            // ic_launcher.
            int id = item.iconName == null ? 0 : getResources().getIdentifier(item.iconName, "drawable", getPackageName());
            drawable = getResources().getDrawable(id != 0 ? id : R.drawable.ic_launcher, null);
        }
        // Every source ends as a bitmap made with size 48.
        return LauncherUtils.drawableToBmp(this, drawable, 48);
    }

    public View createWidget(String name, ViewItem item, DesktopView desktopView) {
        switch (name) {
            case "Battery":
                return new BatteryWidget(this).getViewContainer();
            case "Music":
                // An existing music widget is reused so its player carries over; the other widgets
                // are new on each call, and an unknown name gives null.
                return (mMusicWidget != null ? mMusicWidget : new MusicWidget(this)).getViewContainer();
            case "RAM":
                return new RamWidget(this, item, desktopView).getViewContainer();
            case "Storage":
                return new StorageWidget(this).getViewContainer();
            case "Search":
                return new SearchWidget(this).getViewContainer();
            case "Weather":
                return new WeatherWidget(this).getViewContainer();
            default:
                return null;
        }
    }

    /** Opens what was tapped on the desktop, in a folder or in a menu. */
    public void onItemClickListener(ClickedItem item, String time) {
        // A null pkg becomes "" because a switch on a null String throws NullPointerException; it
        // then reaches default.
        switch (item.pkg == null ? "" : item.pkg) {
            case "computer.recycle.bin":
                openFileExplorer(LauncherUtils.getHiddenRecycleBin());
                break;
            case "computer.theme":
                startActivityForResult(new Intent(this, ThemesActivity.class).putExtra("tab_pos", 0), THEMES_REQ);
                break;
            case "launcher_widget_setting":
                showLauncherSettingsMenu();
                break;
            case "launcher_wallpaper":
                startActivityForResult(new Intent(this, BgSelection.class), WALLPAPER_REQ);
                break;
            case "launcher_app_locked":
                desktopView.createFolderWindow(item.label);
                break;
            case "launcher_flash":
                toggleTorch();
                break;
            case "launcher_booster":
                boost();
                break;
            default:
                // A url marks a promotion; otherwise a locked app goes through the PIN dialog
                // before it can launch.
                if (item.url != null) {
                    openPromotion(item, time);
                } else if (item.isLocked) {
                    new AppPinDialog(this, item, -1, "app_pin_start_menu").showDialog();
                } else {
                    launchApp(item);
                }
        }
    }

    /** A promoted app opens when installed, else its page; the time is logged with the open. */
    private void openPromotion(ClickedItem item, String time) {
        // The log names the package and the time the caller passes in.
        com.flurry.android.FlurryAgent.logEvent("Promotion " + item.pkg + " opened, shown since " + time);
        Intent launch = getPackageManager().getLaunchIntentForPackage(item.pkg);
        // The launch intent is null when the app is not installed or has no launcher activity, and
        // the url opens instead.
        startActivity(launch != null ? launch : new Intent(Intent.ACTION_VIEW, Uri.parse(item.url)));
    }

    public void launchApp(ClickedItem app) {
        try {
            UserProfile profile = userMap.get(app.userId);
            // The profile path needs another profile, a known profile and an activity name;
            // without all three the ordinary start below is used.
            if (!app.isCurrentUser && profile != null && app.infoName != null) {
                ((LauncherApps) getSystemService(Context.LAUNCHER_APPS_SERVICE)).startMainActivity(
                        new ComponentName(app.pkg, app.infoName), profile.getRealHandle(), null, null);
                return;
            }
            // An explicit component is used when the activity is known, else the package's own
            // launch intent.
            Intent intent = app.infoName != null
                    ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(new ComponentName(app.pkg, app.infoName))
                    : getPackageManager().getLaunchIntentForPackage(app.pkg);
            // Thrown so a missing launch activity ends at the same message as a failed start.
            if (intent == null) throw new IllegalStateException("No launch activity in " + app.pkg);
            // NEW_TASK opens the app in its own task instead of on top of the launcher.
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (RuntimeException e) {
            Toast.makeText(this, "Unable to open " + app.label, Toast.LENGTH_SHORT).show();
        }
    }

    private void toggleTorch() {
        CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : cameraManager.getCameraIdList()) {
                // The characteristic can be null, and Boolean.TRUE.equals treats null as no flash.
                Boolean flash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    // Only the first camera with a flash is toggled, and torchOn flips only after
                    // setTorchMode returns.
                    cameraManager.setTorchMode(id, !torchOn);
                    torchOn = !torchOn;
                    Toast.makeText(this, torchOn ? "Flash on" : "Flash off", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        // Reached when no camera has a flash, or after a CameraAccessException.
        Toast.makeText(this, "No flash on this device", Toast.LENGTH_SHORT).show();
    }

    /** Stops the background processes of the other apps and tells how much memory that freed. */
    private void boost() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo before = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(before);
        // Every installed package except the launcher itself is asked to stop;
        // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission.
        for (android.content.pm.ApplicationInfo app : getPackageManager().getInstalledApplications(0)) {
            if (!app.packageName.equals(getPackageName())) activityManager.killBackgroundProcesses(app.packageName);
        }
        ActivityManager.MemoryInfo after = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(after);
        // Clamped at 0 because free memory can also fall meanwhile; integer division then gives
        // whole MB, so 5,242,879 bytes freed shows as 4 MB.
        long freed = Math.max(0, after.availMem - before.availMem);
        Toast.makeText(this, "Booster freed " + freed / (1024 * 1024) + " MB", Toast.LENGTH_LONG).show();
    }

    private void openFileExplorer(File folder) {
        // The container is shown before the transaction, and the back stack entry lets
        // onBackPressed pop it and hide the container again.
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, FileFragment.newInstance(folder))
                .addToBackStack(null).commit();
    }

    public void changeFolderIconDialog(final ViewItem folder) {
        // The drawable names are in the same order as the colour labels below.
        final String[] icons = {"folder_icon", "folder_blue", "folder_green"};
        new AlertDialog.Builder(this).setTitle(getString(R.string.change_icon))
                .setItems(new String[]{"Yellow", "Blue", "Green"}, (dialog, which) -> {
                    folder.iconName = icons[which];
                    // The theme fields are cleared so loadIcon uses the chosen iconName instead of
                    // the theme's icon.
                    folder.themePkg = null;
                    folder.themeIconName = null;
                    saveItem(folder);
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /** Push notifications, the start menu's ads banner and the app PIN. */
    public void showLauncherSettingsMenu() {
        // Both options default to on; the listener edits this array in place, and it is stored
        // only on OK, so cancel discards changes.
        final boolean[] checked = {sharedPreferences.getBoolean("isPushNotiEnabled", true), sharedPreferences.getBoolean("isAdEnabled", true)};
        // hasPin is fixed when the dialog opens; isSetPin is true when no PIN exists yet.
        final boolean hasPin = PinUtils.getAppPin(this) != null;
        new AlertDialog.Builder(this).setTitle(getString(R.string.launcher_settings))
                .setMultiChoiceItems(new String[]{"Push notifications", "Ads banner"}, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    editor.putBoolean("isPushNotiEnabled", checked[0]).putBoolean("isAdEnabled", checked[1]).apply();
                    // Ads are reloaded at once, so turning them off removes the banner and drops
                    // the interstitial, and turning them on requests both.
                    requestNewInterstitial();
                    loadBanner();
                })
                .setNeutralButton(hasPin ? "Change app PIN" : "Set app PIN",
                        (dialog, which) -> startActivity(new Intent(this, HASetPin.class).putExtra("isSetPin", !hasPin)))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    // ---- start menu and taskbar ----

    /** Reads the launchable apps of every user profile, with their hidden and locked marks. */
    public void refreshApps() {
        // Both are rebuilt from scratch over every profile.
        apps.clear();
        userMap.clear();
        List<HiddenAppInfo> hidden = new HiddenAppDao().getAll();
        List<LockedAppInfo> locked = new LockedAppDao().getAll();
        UserManager userManager = (UserManager) getSystemService(Context.USER_SERVICE);
        LauncherApps launcherApps = (LauncherApps) getSystemService(Context.LAUNCHER_APPS_SERVICE);
        for (UserHandle handle : userManager.getUserProfiles()) {
            UserProfile profile = new UserProfile(userManager.getSerialNumberForUser(handle), handle);
            // A null package asks for every launchable activity of that profile.
            for (LauncherActivityInfo info : launcherApps.getActivityList(null, handle)) {
                String pkg = info.getApplicationInfo().packageName;
                AppInfo app = new AppInfo(0, profile.addUserSuffixToString("(none)://" + pkg + "/" + info.getName(), '/'),
                        info.getLabel().toString(), pkg, info.getName(), false, false, profile.isCurrentUser());
                // Any record with the same pkg and the same current-user flag marks the app, so a
                // mark on the work copy leaves the personal copy unmarked.
                for (HiddenAppInfo h : hidden) app.isHidden |= h.pkg.equals(pkg) && h.isCurrentUser == app.isCurrentUser;
                for (LockedAppInfo l : locked) app.isLocked |= l.pkg.equals(pkg) && l.isCurrentUser == app.isCurrentUser;
                // Only apps of other profiles are mapped; launchApp looks them up by userId.
                if (!profile.isCurrentUser()) userMap.put(app.userId, profile);
                apps.add(app);
            }
        }
        // apps is final, so its contents are replaced; adapter positions follow this sorted order,
        // which listClickListener relies on.
        ArrayList<AppInfo> sorted = LauncherUtils.sortAppsAlphabetically(apps);
        apps.clear();
        apps.addAll(sorted);
        appsList.setAdapter(new AppsAdapter(this, apps, userMap));
    }

    /** Opens the start menu's app at position; every few launches an interstitial follows. */
    public void listClickListener(int position) {
        // The adapter's position indexes the same sorted list.
        AppInfo app = apps.get(position);
        launchApp(new ClickedItem(app.userId, app.label, true, app.pkg, app.activityInfoName, app.isHidden, app.isLocked, app.isCurrentUser));
        sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        // An ad shows only when one is loaded and count + 1 is a multiple of LAUNCHES_PER_AD:
        // count 2 gives 3 and shows, count 3 gives 4 and does not; a null interstitial means ads
        // are off.
        if ((count + 1) % LAUNCHES_PER_AD == 0 && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /** The app menu for a start menu app, beside it. */
    public void listLongClickShowPopup(View view, AppInfo app, int position) {
        ViewItem item = new ViewItem(app.label, "App", null, app.pkg);
        item.userId = app.userId;
        item.infoName = app.activityInfoName;
        item.isLocked = app.isLocked;
        item.isHidden = app.isHidden;
        item.isCurrentUser = app.isCurrentUser;
        // The menu's callback reloads the apps, so hide and lock changes show in the start menu.
        AppItemMenu menu = new AppItemMenu(this, false, (type, id) -> refreshApps());
        menu.createMenu(item);
        int[] location = new int[2];
        // The menu is placed at the app view's window position.
        view.getLocationInWindow(location);
        showPopup(menu.getMenu(), location[0], location[1]);
    }

    private void showPopup(View menu, int x, int y) {
        // A previous menu is taken out first, so only one menu is on screen.
        if (popup != null) grid_layout.removeView(popup);
        popup = menu;
        grid_layout.addView(menu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        menu.setX(x);
        menu.setY(y);
    }

    private void refreshTaskbar() {
        LinearLayout slots = findViewById(R.id.taskbar_apps);
        slots.removeAllViews();
        Map<String, TaskBarAppInfo> pinned = new HashMap<>();
        // Pinned apps are keyed by slot name.
        for (TaskBarAppInfo info : new TaskBarAppDao().getAll()) pinned.put(info.name, info);
        // Each slot is this size square; its padding is an eighth of it, so 120 pixels gives 15 on
        // each side.
        int size = d.e.DisplayUtils.convertDpToPixel(this, 40);
        for (int i = 0; i < TASKBAR_SLOTS; i++) {
            final String name = "taskbar_" + i;
            final TaskBarAppInfo app = pinned.get(name);
            ImageView slot = new ImageView(this);
            slot.setPadding(size / 8, size / 8, size / 8, size / 8);
            if (app == null) {
                slot.setImageResource(R.drawable.ic_add_apps);
                // The picker is told which slot it fills; onActivityResult stores the choice under
                // that name.
                slot.setOnClickListener(v -> startActivityForResult(new Intent(this, ALActivity.class)
                        .putExtra("name", name).putExtra("isTaskBar", true), TASKBAR_PICK_REQ));
            } else {
                ViewItem item = new ViewItem(app.appName, "App", null, app.pkg);
                item.infoName = app.infoName;
                slot.setImageBitmap(loadIcon(item));
                // Taskbar taps go through the same dispatch as desktop taps, with an empty time.
                slot.setOnClickListener(v -> onItemClickListener(new ClickedItem(app.userId, app.appName, true, app.pkg, app.infoName,
                        false, app.isLocked, app.isCurrentUser), ""));
                // A long press unpins the app and redraws the bar.
                slot.setOnLongClickListener(v -> {
                    new TaskBarAppDao().deleteItem(name);
                    refreshTaskbar();
                    return true;
                });
            }
            slots.addView(slot, new LinearLayout.LayoutParams(size, size));
        }
    }

    /** Taskbar, start menu and panel height as the theme preferences give them. */
    private void applyColors() {
        // The fallback colour applies when the preference is unset or cannot be parsed.
        findViewById(R.id.taskbar).setBackgroundColor(parseColor(sharedPreferences.getString("taskbar_color", null), 0xCC1E1E1E));
        findViewById(R.id.start_menu).setBackgroundColor(parseColor(sharedPreferences.getString("startmenu_color", null), 0xE6202020));
        String height = sharedPreferences.getString("taskbar_height", null);
        // The panel height defaults to 48 when no preference is stored.
        sliding_layout.setPanelHeight(d.e.DisplayUtils.convertDpToPixel(this, height == null ? 48 : Float.parseFloat(height)));
    }

    private static int parseColor(String color, int fallback) {
        try {
            // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a colour name, and throws
            // IllegalArgumentException for anything else.
            return color == null ? fallback : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    // ---- icon theme ----

    /**
     * With an installed icon theme applied, its icons are read into themeInfo (the launcher's own
     * icons, drawables named as the launcher's) and themeAppIcons (its res/xml/appfilter.xml).
     */
    private void loadTheme() {
        String themePkg = LauncherPrefs.getPkgName(this);
        ThemeInfoDao infoDao = new ThemeInfoDao();
        ThemeAppIconsDao iconsDao = new ThemeAppIconsDao();
        // The cached rows are read first, so each early return leaves them in place.
        themeInfo = infoDao.getAll();
        themeAppIcons = iconsDao.getAll();
        if (themePkg == null) {
            return;
        }
        // The cache counts as loaded when its first icon row belongs to this theme; a theme with
        // no appfilter items is read again on every call.
        boolean loaded = !themeAppIcons.isEmpty() && themePkg.equals(themeAppIcons.get(0).themePkg);
        if (loaded) {
            return;
        }
        try {
            Resources resources = getPackageManager().getResourcesForApplication(themePkg);
            List<ThemeInfo> infos = new ArrayList<>();
            // Gives 0 when the theme has no icon_bg drawable.
            int background = resources.getIdentifier("icon_bg", "drawable", themePkg);
            for (int i = 0; i < SYSTEM_ICONS.length; i++) {
                int id = resources.getIdentifier(SYSTEM_ICON_NAMES[i], "drawable", themePkg);
                // Launcher icons the theme does not provide are skipped.
                if (id == 0) continue;
                ThemeInfo info = new ThemeInfo();
                info.setThemeInfo(id, SYSTEM_ICONS[i], background, SYSTEM_ICON_NAMES[i]);
                infos.add(info);
            }
            List<ThemeAppIcon> icons = new ArrayList<>();
            int filter = resources.getIdentifier("appfilter", "xml", themePkg);
            if (filter != 0) {
                XmlResourceParser parser = resources.getXml(filter);
                // Walks every parser event to the end of the document; only item tags whose
                // drawable exists in the theme are kept.
                for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlResourceParser.START_TAG && "item".equals(parser.getName())) {
                        String drawable = parser.getAttributeValue(null, "drawable");
                        if (drawable == null || resources.getIdentifier(drawable, "drawable", themePkg) == 0) continue;
                        ThemeAppIcon icon = new ThemeAppIcon();
                        icon.setThemeAppIconsInfo(themePkg, drawable, drawable, "App");
                        icons.add(icon);
                    }
                }
                parser.close();
            }
            // Old rows are deleted only after everything was read, so a failure part way leaves
            // the previous cache intact.
            infoDao.deleteAll();
            iconsDao.deleteAll();
            infoDao.bulkInsert(infos);
            iconsDao.bulkInsert(icons);
            // The lists are read back from the database so they hold the stored rows.
            themeInfo = infoDao.getAll();
            themeAppIcons = iconsDao.getAll();
        } catch (Exception e) {
            // Any failure, including a theme that is no longer installed, keeps the cached lists
            // and only shows this message.
            Toast.makeText(this, "The icon theme could not be read", Toast.LENGTH_SHORT).show();
        }
    }

    private String themeIconName(String systemIcon) {
        for (ThemeInfo info : themeInfo) {
            // Matches by substring: the first entry whose pkgName contains systemIcon wins; a null
            // or empty name never matches, and no match gives null.
            if (systemIcon != null && !systemIcon.isEmpty() && info.pkgName.contains(systemIcon)) return info.iconName;
        }
        return null;
    }

    /** The chosen icon theme's icons on the launcher's own desktop icons. */
    private void applyIconTheme() {
        // Loaded first so themeInfo belongs to the newly chosen theme.
        loadTheme();
        String themePkg = LauncherPrefs.getPkgName(this);
        for (d.a.PlacedItem row : d.a.PlacedItem.getItems("Desktop", "ASC")) {
            // Rows with no matching theme icon keep their current icon fields.
            String iconName = themeIconName(row.pkg);
            if (iconName != null) {
                row.themePkg = themePkg;
                row.themeIconName = iconName;
                row.save();
            }
        }
        desktopView.refresh();
    }

    /** Back to the launcher's own look: no icon theme, default colours. */
    private void applyDefaultTheme() {
        // The theme preference is cleared first so nothing reads the old theme afterwards.
        LauncherPrefs.setPkgName(this, null);
        new ThemeInfoDao().deleteAll();
        new ThemeAppIconsDao().deleteAll();
        themeInfo = new ArrayList<>();
        themeAppIcons = new ArrayList<>();
        // Every desktop row drops its theme icon and falls back in loadIcon.
        for (d.a.PlacedItem row : d.a.PlacedItem.getItems("Desktop", "ASC")) {
            row.themePkg = null;
            row.themeIconName = null;
            row.save();
        }
        // Colours are read again from the preferences.
        applyColors();
        desktopView.refresh();
        refreshTaskbar();
    }

    // ---- ads ----

    public void requestNewInterstitial() {
        // null marks ads as off; listClickListener tests for it before showing.
        if (isAdRemoved || !sharedPreferences.getBoolean("isAdEnabled", true)) {
            interstitialAd = null;
            return;
        }
        interstitialAd = new InterstitialAd(this);
        // The same "FULL" unit id the ads controller reads, empty until a config is stored.
        interstitialAd.setAdUnitId(MySharedPreferences.getString(this, "FULL", ""));
        interstitialAd.setAdListener(new InterstitialAdListener(this));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void loadBanner() {
        LinearLayout container = findViewById(R.id.ll_banner);
        // Cleared before the check, so turning ads off also removes a banner already shown.
        container.removeAllViews();
        if (isAdRemoved || !sharedPreferences.getBoolean("isAdEnabled", true)) {
            return;
        }
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(MySharedPreferences.getString(this, "BANNER", ""));
        adView.setAdListener(new BannerAdListener(this, container));
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** A purchase changed: the ads stop once the removal is owned. */
    @Override
    public void receivedBroadcast() {
        // Ownership is read again, and the requests below follow the new value.
        isAdRemoved = PlayBilling.isOwned("no_ads");
        requestNewInterstitial();
        loadBanner();
    }

    // ---- uninstall ----

    /** Asks the system to uninstall pkg; when it is gone, it leaves the desktop and the lists. */
    public void uninstallApp(String pkg, OnViewClickListener listener) {
        // Only one listener is kept, and the next call replaces it; appToBeDeleted is not set
        // here, so the caller sets it beforehand.
        uninstallListener = listener;
        // EXTRA_RETURN_RESULT makes the uninstaller report back, so onActivityResult runs with
        // UNINSTALL_REQ.
        startActivityForResult(new Intent(Intent.ACTION_UNINSTALL_PACKAGE, Uri.parse("package:" + pkg))
                .putExtra(Intent.EXTRA_RETURN_RESULT, true), UNINSTALL_REQ);
    }

    private void removeUninstalledApp(AppInfo app) {
        // Rows with this package in any section are read, but only App rows of the same user kind
        // are deleted.
        for (d.a.PlacedItem row : new Select().from(d.a.PlacedItem.class).where("Package = ?", app.pkg).<d.a.PlacedItem>execute()) {
            if ("App".equals(row.type) && row.isCurrentUser == app.isCurrentUser) d.a.PlacedItem.deleteItem(row.toViewItem());
        }
        new TaskBarAppDao().deleteItem(app.pkg, app.isCurrentUser);
        new LockedAppDao().deleteItem(app.pkg, app.isCurrentUser);
        new HiddenAppDao().deleteItem(app.pkg, app.isCurrentUser);
        refreshApps();
        refreshTaskbar();
        desktopView.refresh();
        // The listener is told last, with 0 and 0.
        if (uninstallListener != null) uninstallListener.onItemClick(0, 0);
    }

    // ---- permissions and results ----

    public void getLocationPermission(boolean updateWeather) {
        // Without permission it only asks; the grant callback calls back with true.
        if (!LauncherUtils.hasPermissions(this, LOCATION_PERMISSION)) {
            EasyPermissions.requestPermissions(this, "The weather widget needs your location", LOCATION_PERMISSION_REQ, LOCATION_PERMISSION);
            return;
        }
        // false only checks or requests the permission.
        if (!updateWeather) return;
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // The newest last-known fix across the enabled providers is used.
        for (String provider : locationManager.getProviders(true)) {
            @SuppressWarnings("MissingPermission") Location last = locationManager.getLastKnownLocation(provider);
            if (last != null && (location == null || last.getTime() > location.getTime())) location = last;
        }
        if (location == null) {
            Toast.makeText(this, "Location not available", Toast.LENGTH_SHORT).show();
            return;
        }
        final double lat = location.getLatitude();
        final double lon = location.getLongitude();
        // The fetch runs on a new thread, and the result is handled on the UI thread.
        new Thread(() -> {
            WeatherData data = LauncherUtils.fetchWeather(lat, lon);
            runOnUiThread(() -> {
                if (data == null) {
                    Toast.makeText(this, "Weather not available", Toast.LENGTH_SHORT).show();
                } else if (weatherWidget != null) {
                    weatherWidget.updateWeather(LauncherUtils.storeWeatherInfo(this, data), this);
                } else {
                    // The weather is stored even when no weather widget exists.
                    LauncherUtils.storeWeatherInfo(this, data);
                }
            });
        }).start();
    }

    /** Takes a picture for the wallpaper; afterRequest is true once the permission was asked for. */
    public void getCameraPermission(boolean afterRequest) {
        // afterRequest stops a second prompt when the grant callback runs and the permission is
        // still missing.
        if (LauncherUtils.hasPermissions(this, CAMERA_PERMISSION)) {
            // No output file is given, so the camera returns a small bitmap in the "data" extra,
            // read under CAMERA_REQ.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQ);
        } else if (!afterRequest) {
            EasyPermissions.requestPermissions(this, "The camera is needed to take a wallpaper", CAMERA_PERMISSION_REQ, CAMERA_PERMISSION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == THEMES_REQ) {
            // The default theme wins when the extra says so; otherwise the icon theme is applied
            // again whenever one is set.
            if (data != null && data.getBooleanExtra("isApplyDefaultTheme", false)) {
                applyDefaultTheme();
            } else if (LauncherPrefs.getPkgName(this) != null) {
                applyIconTheme();
            }
            return;
        }
        if (requestCode == UNINSTALL_REQ) {
            // Judged by whether the package still exists, not by resultCode, so a cancelled
            // uninstall removes nothing.
            if (appToBeDeleted != null && !com.s10.themes.galaxy.s20.launcher.util.Utility.isInstalled(appToBeDeleted.pkg, this)) {
                removeUninstalledApp(appToBeDeleted);
            }
            return;
        }
        // && binds tighter than ||: this returns when the result is not OK, or when data is null
        // for any request other than WALLPAPER_REQ, which needs no data.
        if (resultCode != RESULT_OK || data == null && requestCode != WALLPAPER_REQ) {
            return;
        }
        switch (requestCode) {
            case WALLPAPER_REQ:
                Toast.makeText(this, "Wallpaper changed", Toast.LENGTH_SHORT).show();
                break;
            case LauncherUtils.GALLERY_REQ_CODE:
                // try-with-resources closes the stream; a failure to open or decode ends at the
                // message below.
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    LauncherUtils.setMobWallpaper(this, BitmapFactory.decodeStream(in));
                } catch (Exception e) {
                    Toast.makeText(this, "Unable to set wallpaper.!", Toast.LENGTH_LONG).show();
                }
                break;
            case CAMERA_REQ:
                // The captured bitmap is read from the extras, and a missing one is skipped.
                Bitmap photo = data.getParcelableExtra("data");
                if (photo != null) LauncherUtils.setMobWallpaper(this, photo);
                break;
            case DesktopView.PICK_APP_REQ_CODE:
                placeApp(data);
                break;
            case TASKBAR_PICK_REQ:
                // Stored under the slot name the picker was given; isCurrentUser defaults to true.
                new TaskBarAppDao().save(data.getStringExtra("userId"), data.getStringExtra("name"), data.getStringExtra("pkg"),
                        data.getStringExtra("activity_info"), data.getStringExtra("appName"), data.getBooleanExtra("isLocked", false),
                        data.getBooleanExtra("isCurrentUser", true));
                refreshTaskbar();
                break;
            case ADD_APPS_REQ:
                addAppsToFolder(data.getStringExtra("folderName"), data.<AppInfo>getParcelableArrayListExtra("selectedApps"));
                break;
            case SearchWidget.RECOGNIZER_REQ_CODE:
                ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // The first entry is the recognizer's best match.
                if (results != null && !results.isEmpty()) {
                    startActivity(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, results.get(0)));
                }
                break;
        }
    }

    /** The picked app goes into the desktop slot it was picked for. */
    private void placeApp(Intent data) {
        for (d.a.PlacedItem row : d.a.PlacedItem.getItems(data.getStringExtra("section"), "ASC")) {
            // The position extra defaults to -1, which matches no slot.
            if (row.position != data.getIntExtra("position", -1)) continue;
            ViewItem item = new ViewItem(data.getStringExtra("name"), "App", null, data.getStringExtra("pkg"));
            item.userId = data.getStringExtra("userId");
            item.infoName = data.getStringExtra("activity_info");
            item.isLocked = data.getBooleanExtra("isLocked", false);
            // isCurrentUser defaults to true when the picker sends none.
            item.isCurrentUser = data.getBooleanExtra("isCurrentUser", true);
            row.fill(item);
            row.save();
        }
        desktopView.refresh();
    }

    /** Apps added to a folder are stored in it; those added to the locked-apps folder are locked too. */
    private void addAppsToFolder(String folderName, ArrayList<AppInfo> selected) {
        if (folderName == null || selected == null) return;
        // The locked-apps folder is recognised by its localized label.
        boolean lockedApps = folderName.equals(getString(R.string.launch_pp_locked_app));
        for (AppInfo app : selected) {
            // Each app added there also gets a locked record.
            if (lockedApps) new LockedAppDao().save(app.label, app.pkg, app.isCurrentUser);
            FolderApp folderApp = new FolderApp();
            folderApp.label = app.label;
            folderApp.pkg = app.pkg;
            folderApp.userId = app.userId;
            folderApp.infoName = app.activityInfoName;
            // An app is locked when it goes into the locked folder or was locked already.
            folderApp.isLocked = lockedApps || app.isLocked;
            folderApp.isCurrentUser = app.isCurrentUser;
            FolderAppDao.save(folderName, folderApp);
        }
        // The start menu is reloaded so new lock marks show, then the folder window opens again
        // with its new contents.
        refreshApps();
        desktopView.createFolderWindow(folderName);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the result into onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case GALLERY_PERMISSION_REQ:
                // perms can hold only some of the requested permissions, so both storage
                // permissions are checked again.
                if (LauncherUtils.hasPermissions(this, STORAGE_PERMISSION)) LauncherUtils.openGallery(this);
                break;
            case MUSIC_PERMISSION_REQ:
                if (mMusicWidget != null && LauncherUtils.hasPermissions(this, STORAGE_PERMISSION)) mMusicWidget.prepareWidget();
                break;
            case LOCATION_PERMISSION_REQ:
                // true now also fetches the weather.
                getLocationPermission(true);
                break;
            case CAMERA_PERMISSION_REQ:
                // true stops a second prompt.
                getCameraPermission(true);
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Any denied request, whatever its code, gets this message.
        Toast.makeText(this, "Required permission is not granted.!", Toast.LENGTH_LONG).show();
    }
}
