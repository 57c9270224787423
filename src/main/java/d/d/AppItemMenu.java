/*
 * Builds the popup menu for one app shortcut on the desktop, with four rows: open, remove,
 * uninstall and change icon. createMenu stores the clicked item and inflates one row per entry,
 * tagging each row with its index. onClick dispatches on that tag, with -1 reserved for the info
 * button, and then always calls hideMenu to clear the rows and hide the container. createMenu must
 * run before any click, because every action reads the stored viewItem. Most actions cast the
 * context to MainActivity, and locked apps are routed through an AppPinDialog instead of being
 * acted on directly.
 */
package d.d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytenia.s20.launcher.activity.MainActivity;
import com.sytenia.s20.launcher.f.AppPinDialog;
import com.sytenia.s20.launcher.util.LauncherPrefs;
import com.s10.themes.galaxy.s20.launcher.R;

import java.util.ArrayList;

public class AppItemMenu implements View.OnClickListener {

    private Context context;
    private LinearLayout menu;
    private TextView titleTv;
    private View viewContainer;
    private d.c.OnViewClickListener onViewItemClickListener;
    private d.b.ViewItem viewItem;
    /**
     * Set only by the three-argument constructor; together with viewItem.isLocked it decides
     * whether remove unlocks the app through a PIN dialog or deletes the shortcut.
     */
    private boolean isLockedAppsFolder;
    private ImageView infoBtn;

    public AppItemMenu(Context context) {
        this.context = context;
        // Inflated with a null root, so the caller must attach the container itself by taking it
        // from getMenu.
        viewContainer = LayoutInflater.from(context).inflate(R.layout.desktop__view_menu, null, false);
        menu = viewContainer.findViewById(R.id.layout_menu);
        infoBtn = viewContainer.findViewById(R.id.resolve_radio_grp);
        titleTv = viewContainer.findViewById(R.id.mrec_placeholder);
        infoBtn.setOnClickListener(this);
        // The tag -1 marks the info button, so onClick can tell it apart from the menu rows, which
        // are tagged 0 to 3.
        infoBtn.setTag(-1);
        // Clears any rows defined in the layout so that createMenu starts from an empty list.
        menu.removeAllViews();
    }

    /**
     * Unlike the one-argument constructor, this registers the ll_info layout as the info button
     * and keeps the listener that remove and uninstall pass on or call.
     */
    public AppItemMenu(Context context, boolean isLockedAppsFolder, d.c.OnViewClickListener onViewItemClickListener) {

        this.context = context;
        this.isLockedAppsFolder = isLockedAppsFolder;
        this.onViewItemClickListener = onViewItemClickListener;
        viewContainer = LayoutInflater.from(context).inflate(R.layout.desktop__view_menu, null, false);
        menu = viewContainer.findViewById(R.id.layout_menu);
        LinearLayout infoBtn = viewContainer.findViewById(R.id.ll_info);
        titleTv = viewContainer.findViewById(R.id.mrec_placeholder);

        infoBtn.setOnClickListener(this);
        infoBtn.setTag(-1);
        menu.removeAllViews();
    }

    private void changeIcon() {
        // The context is cast to MainActivity, so it must be one. Both a package name from LauncherPrefs and
        // at least one theme icon are needed, otherwise only a toast is shown.
        if (LauncherPrefs.getPkgName(context) != null && ((MainActivity) context).themeAppIcons.size() > 0) {
            com.sytenia.s20.launcher.f.ChangeIconDialog changeAppIcon = new com.sytenia.s20.launcher.f.ChangeIconDialog(context, viewItem);
            changeAppIcon.showDialog();
        } else {
            Toast.makeText(context, context.getString(R.string.toast_no_icon_theme), Toast.LENGTH_LONG).show();
        }
    }

    private ArrayList<d.b.MenuItem> getAppMenu() {
        ArrayList<d.b.MenuItem> menuItems = new ArrayList<>();
        // The icons are in the same order as the labels below, so index i is both the row tag and
        // the onClick case; for example, 2 is uninstall.
        int[] iconArray = {R.drawable.ic_menu_open, R.drawable.ic_menu_remove, R.drawable.ic_uninstall, R.drawable.ic_themes};
        for (int i = 0; i < 4; i++) {
            d.b.MenuItem menuItem = new d.b.MenuItem();
            if (i == 0) {
                menuItem.label = context.getString(R.string.menu_desktop_item_open);
                menuItem.icon = iconArray[i];
            } else if (i == 1) {
                menuItem.label = context.getString(R.string.launch_remove);
                menuItem.icon = iconArray[i];
            } else if (i == 2) {
                menuItem.label = context.getString(R.string.uninstall);
                menuItem.icon = iconArray[i];
            } else {
                menuItem.label = context.getString(R.string.change_icon);
                menuItem.icon = iconArray[i];
            }
            menuItems.add(menuItem);
        }
        return menuItems;
    }

    private void open() {
        // Copies the item's user, label, package, info name and lock flags into a ClickedItem and
        // hands it to MainActivity with an empty string as the second argument.
        com.sytenia.s20.launcher.j.ClickedItem appInfo = new com.sytenia.s20.launcher.j.ClickedItem(viewItem.userId, viewItem.label, true, viewItem.pkg, viewItem.infoName, false, viewItem.isLocked, viewItem.isCurrentUser);
        ((MainActivity) context).onItemClickListener(appInfo, "");
    }

    private void openItem() {
        ((MainActivity) context).onItemClickListener(new com.sytenia.s20.launcher.j.ClickedItem(viewItem.label, false, R.drawable.ic_system_item, viewItem.pkg, false), "");
    }

    private void removeItem() {
        // locked apps inside the locked folder are unlocked through a dialog instead of being removed
        if (viewItem.isLocked && isLockedAppsFolder) {
            removeLockedApp("unlock_app", new com.sytenia.s20.launcher.j.AppInfo(viewItem.mID, viewItem.userId, viewItem.label, viewItem.pkg, viewItem.infoName, viewItem.isHidden, viewItem.isLocked, viewItem.isCurrentUser));
            return;
        }

            // After the deleteItem call, the slot is marked "AppEmpty" and its icon is recycled
            // and cleared, so nothing draws the old icon; the listener is then told with (0, 0).
            d.a.PlacedItem.deleteItem(viewItem);
            viewItem.type = "AppEmpty";
            if (viewItem.icon != null) {
                viewItem.icon.recycle();
                viewItem.icon = null;
            }
            onViewItemClickListener.onItemClick(0, 0);
    }

    private void removeLockedApp(String action, com.sytenia.s20.launcher.j.AppInfo hiddenApp) {
        // The context must be an Activity here; the action string ("unlock_app" or
        // "uninstall_app") is passed unchanged to the dialog together with the listener.
        AppPinDialog hiddenAppDialog = new AppPinDialog((Activity) context, hiddenApp, -1, action, onViewItemClickListener);
        hiddenAppDialog.showDialog();
    }

    public void startInfoActivity() {
        Toast.makeText(context, "TODO Item", Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the system details screen for the package; if starting it throws, it falls back to the
     * general app list screen.
     */
    private void startInfoActivity(String pkg) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // NEW_TASK lets the activity start even when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("package:" + pkg));
            context.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            context.startActivity(intent);
        }
    }

    private void unInstallApp() {
        com.sytenia.s20.launcher.j.AppInfo hiddenApp = new com.sytenia.s20.launcher.j.AppInfo(viewItem.mID, viewItem.userId, viewItem.label, viewItem.pkg, viewItem.infoName, viewItem.isHidden, viewItem.isLocked, viewItem.isCurrentUser);
        // For an unlocked app, MainActivity.appToBeDeleted is set before uninstallApp is called. A
        // locked app goes through the PIN dialog with "uninstall_app" instead.
        if (!viewItem.isLocked) {
            ((MainActivity) context).appToBeDeleted = hiddenApp;
            ((MainActivity) context).uninstallApp(viewItem.pkg, onViewItemClickListener);
            return;
        }
        removeLockedApp("uninstall_app", hiddenApp);
    }

    /**
     * Rows are appended without clearing, so each call must be paired with a hideMenu, which
     * empties the list; calling twice would duplicate the rows.
     */
    public void createMenu(d.b.ViewItem viewItem) {
        this.viewItem = viewItem;
        titleTv.setText(viewItem.label);
        ArrayList<d.b.MenuItem> appMenu = getAppMenu();
        for (int i = 0; i < appMenu.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view;
            // With four entries, rows 0 to 2 use the regular layout and row 3 uses
            // desktop_item_menu_last.
            if (i < appMenu.size() - 1) {
                view = inflater.inflate(R.layout.desktop_item_menu, null, false);
            } else {
                view = inflater.inflate(R.layout.desktop_item_menu_last, null, false);
            }
            ((TextView) view.findViewById(R.id.resolve_radio)).setText(appMenu.get(i).label);
            view.findViewById(R.id.autofill_dataset_picker).setBackgroundResource(appMenu.get(i).icon);
            this.menu.addView(view);
            if (i == appMenu.size() - 1) {
                view.findViewById(R.id.radio).setVisibility(View.INVISIBLE);
            }
            // The tag is the row index, which is what onClick switches on.
            view.setTag(i);
            view.setOnClickListener(this);
        }
    }

    public View getMenu() {
        return viewContainer;
    }

    public void hideMenu() {
        menu.removeAllViews();
        viewContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Every view that has this listener carries an Integer tag, either -1 or a row index, so
        // the cast holds for them.
        if ((int) view.getTag() != -1) {
            switch ((int) view.getTag()) {
                case 0:
                    open();
                    break;
                case 1:
                    removeItem();
                    break;
                case 2:
                    unInstallApp();
                    break;
                case 3:
                    changeIcon();
                    break;
                default:
                    break;
            }
        } else {
            // The info button reads viewItem.pkg, so it also depends on createMenu having run.
            startInfoActivity(viewItem.pkg);
        }
        // Runs after every branch, including the ones that only show a toast or open a dialog.
        hideMenu();
    }

    public void showMenu(int x, int y) {
        viewContainer.setVisibility(View.VISIBLE);
        // setX and setY place the container relative to its parent, in pixels.
        viewContainer.setX(x);
        viewContainer.setY(y);
    }
}
