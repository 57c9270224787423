/*
 * Guards locked-app actions behind the stored app PIN. Each constructor fills only the fields its
 * action needs: a ClickedItem and position for the start menu, an AppInfo and optional listener
 * for unlock or uninstall, and nothing for unlock-all. The action must match the constructor,
 * since "unlock_app" and "uninstall_app" read app. showDialog compares the typed text with the PIN
 * as an exact string, and only a match runs onRightPin. A wrong PIN shows a toast and closes the
 * dialog with no retry.
 */
package com.sytenia.s20.launcher.f;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.sytenia.s20.launcher.R;
import com.sytenia.s20.launcher.a.LockedAppDao;
import com.sytenia.s20.launcher.activity.MainActivity;
import com.sytenia.s20.launcher.j.AppInfo;
import com.sytenia.s20.launcher.j.ClickedItem;
import com.sytenia.s20.launcher.util.PinUtils;

import d.b.ViewItem;
import d.c.OnViewClickListener;

/**
 * Asks for the app PIN before a locked app is touched. The action names what the right PIN allows:
 * "app_pin_start_menu" opens the start menu's app at position (or the tapped app at -1), "unlock_app" unlocks the app,
 * "uninstall_app" uninstalls it and "unlock_all_apps" unlocks every locked app.
 */
public class AppPinDialog {
    private final Activity activity;
    private final String action;
    /**
     * These fields are not final because each constructor sets a different subset of them. The
     * ones it leaves out stay null or 0.
     */
    private ClickedItem clickedApp;
    private AppInfo app;
    private int position;
    private OnViewClickListener listener;

    public AppPinDialog(Activity activity, ClickedItem clickedApp, int position, String action) {
        this.activity = activity;
        this.clickedApp = clickedApp;
        this.position = position;
        this.action = action;
    }

    public AppPinDialog(Activity activity, AppInfo app, int position, String action, OnViewClickListener listener) {
        this.activity = activity;
        this.app = app;
        this.position = position;
        this.action = action;
        this.listener = listener;
    }

    /**
     * position stays 0 here, which no action in this form reads.
     */
    public AppPinDialog(Activity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    public void showDialog() {
        // A null PIN means none has been set, so the method returns before any dialog is built.
        final String pin = PinUtils.getAppPin(activity);
        if (pin == null) {
            Toast.makeText(activity, "Set an app PIN in the launcher settings first", Toast.LENGTH_LONG).show();
            return;
        }
        final EditText entry = new EditText(activity);
        // Number input with the password variation shows a digit keypad and masks the digits.
        entry.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        entry.setHint("PIN");
        new AlertDialog.Builder(activity)
                .setTitle(clickedApp != null ? clickedApp.label : app != null ? app.label : "Locked apps")
                .setMessage("Enter the app PIN")
                .setView(entry)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (pin.equals(entry.getText().toString())) {
                        onRightPin();
                    } else {
                        Toast.makeText(activity, "Wrong PIN", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void onRightPin() {
        LockedAppDao lockedAppDao = new LockedAppDao();
        // An action not listed in the switch matches no case, so the right PIN then does nothing.
        switch (action) {
            case "app_pin_start_menu":
                // A non-negative position opens that start-menu entry through listClickListener.
                // At -1 the stored ClickedItem is launched instead.
                if (position >= 0) ((MainActivity) activity).listClickListener(position);
                else ((MainActivity) activity).launchApp(clickedApp);
                break;
            case "unlock_app":
                // The lock record is removed by package and profile flag, so the same package in
                // another profile keeps its lock.
                lockedAppDao.deleteItem(app.pkg, app.isCurrentUser);
                // This ViewItem is built only to carry the app's mID to PlacedItem.deleteItem,
                // which removes the app's placed row.
                ViewItem inFolder = new ViewItem();
                inFolder.mID = app.mID;
                d.a.PlacedItem.deleteItem(inFolder);
                ((MainActivity) activity).refreshApps();
                Toast.makeText(activity, app.label + " unlocked", Toast.LENGTH_SHORT).show();
                // The listener is told with (0, 0) after the unlock, so the caller can update its
                // own view.
                if (listener != null) listener.onItemClick(0, 0);
                break;
            case "uninstall_app":
                ((MainActivity) activity).appToBeDeleted = app;
                ((MainActivity) activity).uninstallApp(app.pkg, listener);
                break;
            case "unlock_all_apps":
                // All lock records are cleared, and the locked-apps folder, named by its string
                // resource, is removed.
                lockedAppDao.deleteAll();
                d.a.PlacedItem.deleteAppFolder(activity.getString(R.string.launch_pp_locked_app));
                ((MainActivity) activity).refreshApps();
                Toast.makeText(activity, "All apps unlocked", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
