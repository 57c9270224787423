/*
 * Shows a modal dialog of seven toggles that choose which built-in launcher icons appear on the
 * desktop, and applies the choice through the hosting MainActivity. showDialog sets each toggle
 * from what PlacedItem finds on the desktop now, seeds a slot counter from the empty desktop
 * slots, and lets every tap move that counter. On OK, if the counter is not below zero, each
 * toggle is compared with a stored presence flag, and changed flags are written. Icons turned off
 * are then removed, and icons turned on are added, themed when LauncherPrefs reports a package
 * name. Closing the dialog in any way calls MainActivity.setFlags.
 */
package com.sytenia.s20.launcher.f;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.view.ContextThemeWrapper;

import com.sytenia.s20.launcher.R;
import com.sytenia.s20.launcher.activity.MainActivity;
import com.sytenia.s20.launcher.util.LauncherPrefs;

public class DesktopIconsDialog {

    /**
     * Package name read from LauncherPrefs at the start of each showDialog call; a non-null value
     * makes the theme lookup run and is passed to the themed ViewItem constructor.
     */
    private String themePkgName;
    // Desktop slots left after the toggles currently selected in the dialog
    private int freeShortcutSpace;
    /**
     * These seven icon names are filled only by the theme lookup in showDialog and are handed to
     * the themed ViewItem constructors; they are not cleared between calls, so a name found by an
     * earlier call stays until a later match overwrites it.
     */
    private String recycleBinIconName;
    private String themeIconName;
    private String launcherSettingsIconName;
    private String wallpaperIconName;
    private String lockedAppsIconName;
    private String flashIconName;
    private String boosterIconName;
    private Context context;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * The context must be a MainActivity, because showDialog and its listeners cast it without
     * checking and would throw ClassCastException otherwise. The preferences and editor are used
     * only for the recycle bin and theme flags, and the editor has to belong to the same
     * preferences so that a flag written here is read back on the next OK.
     */
    public DesktopIconsDialog(Context context, SharedPreferences sharedPreferences, SharedPreferences.Editor editor) {
        this.context = context;
        this.sharedPreferences = sharedPreferences;
        this.editor = editor;
        freeShortcutSpace = 0;
    }

    /**
     * The lint suppression covers the appcompat ContextThemeWrapper used to theme the builder,
     * which that library marks as restricted.
     */
    @SuppressLint("RestrictedApi")
    public void showDialog() {

        // The counter is reset because one instance can show the dialog many times; it is
        // recomputed from the desktop before any listener can change it.
        freeShortcutSpace = 0;
        themePkgName = LauncherPrefs.getPkgName(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.DialogTheme));
        // The view is inflated with no parent, because AlertDialog attaches it through setView.
        final View dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_desktop_icons, null);

        builder.setTitle("Select Desktop Icons");
        // Back presses and outside touches do not close the dialog, so it ends only through the
        // Cancel or OK button.
        builder.setCancelable(false);
        builder.setView(dialog_view);

        final ToggleButton cb_recycle_bin = (ToggleButton) dialog_view.findViewById(R.id.tbRecycleBin);
        final ToggleButton cb_theme = (ToggleButton) dialog_view.findViewById(R.id.tbTheme);
        final ToggleButton cb_settings = (ToggleButton) dialog_view.findViewById(R.id.tbSettings);
        final ToggleButton cb_wallpaper = (ToggleButton) dialog_view.findViewById(R.id.tbWallpaper);
        final ToggleButton cb_locked_apps = (ToggleButton) dialog_view.findViewById(R.id.tbLockedApps);
        final ToggleButton cb_flash = (ToggleButton) dialog_view.findViewById(R.id.tbFlash);
        final ToggleButton cb_booster = (ToggleButton) dialog_view.findViewById(R.id.tbBooster);

        // Each themeInfo entry is matched by substring on its package name, and the else-if chain
        // gives each entry to the first icon whose key it contains. When several entries match the
        // same icon, the last one wins. With no package name set, the lookup is skipped and the
        // names keep whatever values they already had.
        if (themePkgName != null) {
            for (int i = 0; i < ((MainActivity) context).themeInfo.size(); i++) {
                if (((MainActivity) context).themeInfo.get(i).pkgName.contains("computer.recycle.bin")) {
                    recycleBinIconName = ((MainActivity) context).themeInfo.get(i).iconName;
                } else if (((MainActivity) context).themeInfo.get(i).pkgName.contains("computer.theme")) {
                    themeIconName = ((MainActivity) context).themeInfo.get(i).iconName;
                } else if (((MainActivity) context).themeInfo.get(i).pkgName.contains("launcher_widget_setting")) {
                    launcherSettingsIconName = ((MainActivity) context).themeInfo.get(i).iconName;
                } else if (((MainActivity) context).themeInfo.get(i).pkgName.contains("launcher_wallpaper")) {
                    wallpaperIconName = ((MainActivity) context).themeInfo.get(i).iconName;
                } else if (((MainActivity) context).themeInfo.get(i).pkgName.contains("launcher_app_locked")) {
                    lockedAppsIconName = ((MainActivity) context).themeInfo.get(i).iconName;
                } else if (((MainActivity) context).themeInfo.get(i).pkgName.contains("launcher_flash")) {
                    flashIconName = ((MainActivity) context).themeInfo.get(i).iconName;
                } else if (((MainActivity) context).themeInfo.get(i).pkgName.contains("launcher_booster")) {
                    boosterIconName = ((MainActivity) context).themeInfo.get(i).iconName;
                }
            }
        }

        // A toggle starts checked only when at least one desktop item carries its label. The
        // labels used here must equal those given to ViewItem below, or an icon the dialog placed
        // would show as unchecked next time. Theme uses the literal "Theme" in both places.
        if (d.a.PlacedItem.getItemByLabel(context.getString(R.string.recycleton), "Desktop").size() > 0) {
            cb_recycle_bin.setChecked(true);
        }
        if (d.a.PlacedItem.getItemByLabel("Theme", "Desktop").size() > 0) {
            cb_theme.setChecked(true);
        }
        if (d.a.PlacedItem.getItemByLabel(context.getString(R.string.launcher_settings), "Desktop").size() > 0) {
            cb_settings.setChecked(true);
        }
        if (d.a.PlacedItem.getItemByLabel(context.getString(R.string.wallpaper), "Desktop").size() > 0) {
            cb_wallpaper.setChecked(true);
        }
        if (d.a.PlacedItem.getItemByLabel(context.getString(R.string.launch_pp_locked_app), "Desktop").size() > 0) {
            cb_locked_apps.setChecked(true);
        }
        if (d.a.PlacedItem.getItemByLabel(context.getString(R.string.flash), "Desktop").size() > 0) {
            cb_flash.setChecked(true);
        }
        if (d.a.PlacedItem.getItemByLabel(context.getString(R.string.booster), "Desktop").size() > 0) {
            cb_booster.setChecked(true);
        }

        // The counter starts at the number of empty desktop slots. Toggles were already set above,
        // and setChecked does not fire click listeners, so only user taps change the count from
        // here on.
        freeShortcutSpace = d.a.PlacedItem.getEmptySlots("Desktop").size();

        // ToggleButton flips its state before the click listener runs, so isChecked reports the
        // new state. Turning an icon on takes a slot and turning it off frees one. Example: with 2
        // empty slots, turning on two unchecked icons gives 0, and turning on a third gives -1.
        // Turning off an icon that is already placed gives a slot back, since its removal is
        // counted.
        cb_recycle_bin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_recycle_bin.isChecked()) {
                    freeShortcutSpace--;
                } else {
                    freeShortcutSpace++;
                }
            }
        });

        // Same slot counting as the recycle bin toggle; each of the seven toggles follows the same
        // rule, so tapping one twice leaves the counter unchanged.
        cb_theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_theme.isChecked()) {
                    freeShortcutSpace--;
                } else {
                    freeShortcutSpace++;
                }
            }
        });

        cb_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_settings.isChecked()) {
                    freeShortcutSpace--;
                } else {
                    freeShortcutSpace++;
                }
            }
        });

        cb_wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_wallpaper.isChecked()) {
                    freeShortcutSpace--;
                } else {
                    freeShortcutSpace++;
                }
            }
        });

        // Locked apps is placed as a folder-type item below, but it still counts as one desktop
        // slot, like the others.
        cb_locked_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_locked_apps.isChecked()) {
                    freeShortcutSpace--;
                } else {
                    freeShortcutSpace++;
                }
            }
        });

        cb_flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_flash.isChecked()) {
                    freeShortcutSpace--;
                } else {
                    freeShortcutSpace++;
                }
            }
        });

        cb_booster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_booster.isChecked()) {
                    freeShortcutSpace--;
                } else {
                    freeShortcutSpace++;
                }
            }
        });

        // Cancel changes no preferences or icons; the onDismiss listener set after show still runs
        // setFlags.
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Applies the selection only when the toggles fit in the free slots; otherwise the toast
        // reports that the desktop has no space and nothing is changed.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Zero is accepted, because it means every slot is exactly filled.
                if (freeShortcutSpace >= 0) {

                    // Each pair records whether an icon must be added or removed. They are
                    // gathered first so that all removals can run before any addition, and a pair
                    // stays false when the toggle already matches the stored flag.
                    boolean enableRecycleBin = false;
                    boolean disableRecycleBin = false;
                    boolean enableTheme = false;
                    boolean disableTheme = false;
                    boolean enableSettings = false;
                    boolean disableSettings = false;
                    boolean enableWallpaper = false;
                    boolean disableWallpaper = false;
                    boolean enableLockedApps = false;
                    boolean disableLockedApps = false;
                    boolean enableFlash = false;
                    boolean disableFlash = false;
                    boolean enableBooster = false;
                    boolean disableBooster = false;

                    // The stored flag, not the desktop state read at the start, decides whether a
                    // change happens. A checked toggle whose flag is already true adds nothing.
                    // Each change is saved with commit, which writes to disk before returning.
                    if (cb_recycle_bin.isChecked()) {
                        // A missing recycle bin key reads as true. On first use, leaving the
                        // toggle checked does nothing, while unchecking it marks the icon for
                        // removal.
                        if (!sharedPreferences.getBoolean("isRecycleBinShortcutPresent", true)) {
                            enableRecycleBin = true;
                            editor.putBoolean("isRecycleBinShortcutPresent", true);
                            editor.commit();
                        }
                    } else {
                        if (sharedPreferences.getBoolean("isRecycleBinShortcutPresent", true)) {
                            disableRecycleBin = true;
                            editor.putBoolean("isRecycleBinShortcutPresent", false);
                            editor.commit();
                        }
                    }

                    // A missing theme key reads as false, the opposite default from the recycle
                    // bin. On first use, checking Theme always marks it for addition.
                    if (cb_theme.isChecked()) {
                        if (!sharedPreferences.getBoolean("isThemesShortcutPresent", false)) {
                            enableTheme = true;
                            editor.putBoolean("isThemesShortcutPresent", true);
                            editor.commit();
                        }
                    } else {
                        if (sharedPreferences.getBoolean("isThemesShortcutPresent", false)) {
                            disableTheme = true;
                            editor.putBoolean("isThemesShortcutPresent", false);
                            editor.commit();
                        }
                    }

                    // From here on, icon state is kept through LauncherPrefs rather than the preferences
                    // passed in.
                    if (cb_settings.isChecked()) {
                        // For these five icons, LauncherPrefs both reads and writes the flag. No
                        // commit is called here, so how the value is saved is up to LauncherPrefs.
                        if (!LauncherPrefs.getIsSettingShortcutPresent(context)) {
                            enableSettings = true;
                            LauncherPrefs.setIsSettingShortcutPresent(context, true);
                        }
                    } else {
                        if (LauncherPrefs.getIsSettingShortcutPresent(context)) {
                            disableSettings = true;
                            LauncherPrefs.setIsSettingShortcutPresent(context, false);
                        }
                    }

                    if (cb_wallpaper.isChecked()) {
                        if (!LauncherPrefs.getIsWallpaperShortcutPresent(context)) {
                            enableWallpaper = true;
                            LauncherPrefs.setIsWallpaperShortcutPresent(context, true);
                        }
                    } else {
                        if (LauncherPrefs.getIsWallpaperShortcutPresent(context)) {
                            disableWallpaper = true;
                            LauncherPrefs.setIsWallpaperShortcutPresent(context, false);
                        }
                    }

                    if (cb_locked_apps.isChecked()) {
                        if (!LauncherPrefs.getIsLockedAppsShortcutPresent(context)) {
                            enableLockedApps = true;
                            LauncherPrefs.setIsLockedAppsShortcutPresent(context, true);
                        }
                    } else {
                        if (LauncherPrefs.getIsLockedAppsShortcutPresent(context)) {
                            disableLockedApps = true;
                            LauncherPrefs.setIsLockedAppsShortcutPresent(context, false);
                        }
                    }

                    if (cb_flash.isChecked()) {
                        if (!LauncherPrefs.getIsFlashShortcutPresent(context)) {
                            enableFlash = true;
                            LauncherPrefs.setIsFlashShortcutPresent(context, true);
                        }
                    } else {
                        if (LauncherPrefs.getIsFlashShortcutPresent(context)) {
                            disableFlash = true;
                            LauncherPrefs.setIsFlashShortcutPresent(context, false);
                        }
                    }

                    if (cb_booster.isChecked()) {
                        if (!LauncherPrefs.getIsBoosterShortcutPresent(context)) {
                            enableBooster = true;
                            LauncherPrefs.setIsBoosterShortcutPresent(context, true);
                        }
                    } else {
                        if (LauncherPrefs.getIsBoosterShortcutPresent(context)) {
                            disableBooster = true;
                            LauncherPrefs.setIsBoosterShortcutPresent(context, false);
                        }
                    }

                    /* Remove Icons */

                    if (disableRecycleBin) {
                        ((MainActivity) context).removeSysIconShortcut(context.getString(R.string.recycleton), "computer.recycle.bin");
                    }
                    // Each removal passes the same label used for the desktop lookup at the start,
                    // plus the identifier that the add calls below give as the ViewItem's fourth
                    // argument.
                    if (disableTheme) {
                        ((MainActivity) context).removeSysIconShortcut("Theme", "computer.theme");
                    }
                    if (disableSettings) {
                        ((MainActivity) context).removeSysIconShortcut(context.getString(R.string.launcher_settings), "launcher_widget_setting");
                    }
                    if (disableWallpaper) {
                        ((MainActivity) context).removeSysIconShortcut(context.getString(R.string.wallpaper), "launcher_wallpaper");
                    }
                    if (disableLockedApps) {
                        ((MainActivity) context).removeSysIconShortcut(context.getString(R.string.launch_pp_locked_app), "launcher_app_locked");
                    }
                    if (disableFlash) {
                        ((MainActivity) context).removeSysIconShortcut(context.getString(R.string.flash), "launcher_flash");
                    }
                    if (disableBooster) {
                        ((MainActivity) context).removeSysIconShortcut(context.getString(R.string.booster), "launcher_booster");
                    }

                    /* Add Icons */

                    if (enableRecycleBin) {
                        // Additions run after every removal, matching the slot count, which treats
                        // the slots of unchecked icons as free. With a package name set, the
                        // themed constructor also receives themePkgName and the icon name from the
                        // lookup. That name is passed as it is, even if no themeInfo entry
                        // matched.
                        if (LauncherPrefs.getPkgName(context) != null) {
                            ((MainActivity) context).addShortcut(new d.b.ViewItem(context.getString(R.string.recycleton), "SystemIcon", "recycle_bin", "computer.recycle.bin", true, false, themePkgName, recycleBinIconName));
                        } else {
                            // Without a theme, the recycle bin picks its drawable name from
                            // MainActivity.checkIfEmpty: "recycle_bin" when it reports true, and
                            // "recycle_bin_filled" otherwise.
                            if (((MainActivity) context).checkIfEmpty()) {
                                ((MainActivity) context).addShortcut(new d.b.ViewItem(context.getString(R.string.recycleton), "SystemIcon", "recycle_bin", "computer.recycle.bin"));
                            } else {
                                ((MainActivity) context).addShortcut(new d.b.ViewItem(context.getString(R.string.recycleton), "SystemIcon", "recycle_bin_filled", "computer.recycle.bin"));
                            }
                        }
                    }
                    if (enableTheme) {
                        // The package name is read again from LauncherPrefs here, while the themed
                        // call passes the themePkgName captured when the dialog opened.
                        if (LauncherPrefs.getPkgName(context) != null) {
                            ((MainActivity) context).addShortcut(new d.b.ViewItem("Theme", "SystemIcon", "themes_desktop_icon", "computer.theme", true, false, themePkgName, themeIconName));
                        } else {
                            ((MainActivity) context).addShortcut(new d.b.ViewItem("Theme", "SystemIcon", "themes_desktop_icon", "computer.theme"));
                        }
                    }
                    if (enableSettings) {
                        if (LauncherPrefs.getPkgName(context) != null) {
                            ((MainActivity) context).addShortcut(new d.b.ViewItem(context.getString(R.string.launcher_settings), "SystemIcon", "widget_setting", "launcher_widget_setting", true, false, themePkgName, launcherSettingsIconName));
                        } else {
                            ((MainActivity) context).addShortcut(new d.b.ViewItem(context.getString(R.string.launcher_settings), "SystemIcon", "widget_setting", "launcher_widget_setting"));
                        }
                    }
                    if (enableWallpaper) {
                        if (LauncherPrefs.getPkgName(context) != null) {
                            ((MainActivity) context).addShortcut(new d.b.ViewItem(context.getString(R.string.wallpaper), "SystemIcon", "widget_wallpaper", "launcher_wallpaper", true, false, themePkgName, wallpaperIconName));
                        } else {
                            ((MainActivity) context).addShortcut(new d.b.ViewItem(context.getString(R.string.wallpaper), "SystemIcon", "widget_wallpaper", "launcher_wallpaper"));
                        }
                    }
                    if (enableLockedApps) {
                        // Locked apps is created with item type "LockedAppFolderIcon", unlike the
                        // other six, which use "SystemIcon".
                        if (LauncherPrefs.getPkgName(context) != null) {
                            ((MainActivity) context).addShortcut(new d.b.ViewItem(context.getString(R.string.launch_pp_locked_app), "LockedAppFolderIcon", "locked_app_folder", "launcher_app_locked", true, false, themePkgName, lockedAppsIconName));
                        } else {
                            ((MainActivity) context).addShortcut(new d.b.ViewItem(context.getString(R.string.launch_pp_locked_app), "LockedAppFolderIcon", "locked_app_folder", "launcher_app_locked"));
                        }
                    }
                    if (enableFlash) {
                        if (LauncherPrefs.getPkgName(context) != null) {
                            ((MainActivity) context).addShortcut(new d.b.ViewItem(context.getString(R.string.flash), "SystemIcon", "widget_flash", "launcher_flash", true, false, themePkgName, flashIconName));
                        } else {
                            ((MainActivity) context).addShortcut(new d.b.ViewItem(context.getString(R.string.flash), "SystemIcon", "widget_flash", "launcher_flash"));
                        }
                    }
                    if (enableBooster) {
                        if (LauncherPrefs.getPkgName(context) != null) {
                            ((MainActivity) context).addShortcut(new d.b.ViewItem(context.getString(R.string.booster), "SystemIcon", "widget_booster", "launcher_booster", true, false, themePkgName, boosterIconName));
                        } else {
                            ((MainActivity) context).addShortcut(new d.b.ViewItem(context.getString(R.string.booster), "SystemIcon", "widget_booster", "launcher_booster"));
                        }
                    }

                    // Closing the dialog here fires the onDismiss listener, so setFlags runs after
                    // the icons have been added.
                    dialog.dismiss();

                } else {
                    // The stored flags and the desktop stay unchanged when the counter is below
                    // zero. The toggles keep their state, so the user can uncheck icons until the
                    // count is zero or above.
                    Toast.makeText(context, context.getString(R.string.no_space_on_desktop), Toast.LENGTH_LONG).show();
                }
            }
        });

        // The dismiss listener is attached after show. It only needs to be in place before the
        // first dismissal, and it calls MainActivity.setFlags after both Cancel and a completed
        // OK.
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((MainActivity) context).setFlags();
            }
        });
    }
}
