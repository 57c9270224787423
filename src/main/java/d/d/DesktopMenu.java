/*
 * Builds the top-level desktop menu with six rows: customize, wallpaper, add widgets, desktop
 * icons, create folder and settings. Rows 0 and 1 switch between the customize submenu and the
 * wallpaper submenu that DesktopView owns; each hides the other submenu if it is showing, and this
 * menu stays visible for them. The other rows open a dialog or the MainActivity settings and then
 * hide this menu through desktopView. The default SharedPreferences and a single editor are
 * created once and shared with the desktop icons dialog.
 */
package d.d;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytenia.s20.launcher.activity.MainActivity;
import com.s10.themes.galaxy.s20.launcher.R;

import desktop.CustomViews.DesktopView;

import java.util.ArrayList;

public class DesktopMenu implements View.OnClickListener {

    private final DesktopView desktopView;
    private Context context;
    private LinearLayout menu;
    private TextView titleTv;
    private View viewContainer;
    private SharedPreferences sharedPreferences;
    /**
     * The editor is created once in the constructor and handed to DesktopIconsDialog, so edits
     * from that dialog go through this same editor.
     */
    public SharedPreferences.Editor editor;

    public DesktopMenu(Context context, DesktopView desktopView) {
        this.desktopView = desktopView;
        this.context = context;
        viewContainer = LayoutInflater.from(context).inflate(R.layout.desktop__view_menu, null, false);
        menu = viewContainer.findViewById(R.id.layout_menu);
        ImageView infoBtn = viewContainer.findViewById(R.id.resolve_radio_grp);
        titleTv = viewContainer.findViewById(R.id.mrec_placeholder);

        infoBtn.setOnClickListener(this);
        infoBtn.setTag(-1);
        menu.removeAllViews();

        // Uses the app's default SharedPreferences file.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
    }

    private void AddWidgets() {
        new com.sytenia.s20.launcher.f.AddWidgetsDialog(context).showDialog();
    }

    private void CreateFolder() {
        new com.sytenia.s20.launcher.f.CreateFolderDialog(context, desktopView).showDialog();
    }

    private void DesktopIcons() {
            new com.sytenia.s20.launcher.f.DesktopIconsDialog(context, sharedPreferences, editor).showDialog();
    }

    private void WallPapers() {
        // The customize submenu is hidden with hideCustomizeMenu, which leaves this menu open.
        if (desktopView.customizeMenu != null && desktopView.customizeMenu.isCustomizeMenuShowing()) {
            desktopView.customizeMenu.hideCustomizeMenu();
        }
        // The wallpaper menu is created when none exists or when it is not showing, so a second
        // tap while it is already visible does nothing.
        if (desktopView.wallpaperMenu == null) {
            desktopView.createWallpaperMenu();
        } else if (!desktopView.wallpaperMenu.isWallpaperMenuShowing()) {
            desktopView.createWallpaperMenu();
        }
    }

    private void customize() {
        // This mirrors WallPapers: it closes the wallpaper submenu, then builds the customize
        // submenu only if that submenu is absent or hidden.
        if (desktopView.wallpaperMenu != null && desktopView.wallpaperMenu.isWallpaperMenuShowing()) {
            desktopView.wallpaperMenu.hideWallpaperMenu();
        }
        if (desktopView.customizeMenu == null) {
            desktopView.createCustomizeMenu();
        } else if (!desktopView.customizeMenu.isCustomizeMenuShowing()) {
            desktopView.createCustomizeMenu();
        }
    }

    private void settings() {
        ((MainActivity) context).showLauncherSettingsMenu();
    }

    public void createMenu() {
        titleTv.setText(R.string.desktop_menu_title);
        ArrayList<d.b.MenuItem> menuItems = new ArrayList<>();
        // Six icons, in the same order as the labels and the onClick cases; index 4, for example,
        // is create folder.
        int[] iconArray = {R.drawable.ic_customize, R.drawable.ic_wallpaper, R.drawable.ic_add_widgets,
                R.drawable.ic_desktop_icons, R.drawable.ic_menu_open, R.drawable.ic_settings};
        for (int i = 0; i < 6; i++) {
            d.b.MenuItem menuItem = new d.b.MenuItem();
            if (i == 0) {
                menuItem.label = context.getString(R.string.customize);
                menuItem.icon = iconArray[i];
            } else if (i == 1) {
                menuItem.label = context.getString(R.string.wallpaper);
                menuItem.icon = iconArray[i];
            } else if (i == 2) {
                menuItem.label = context.getString(R.string.add_widgets);
                menuItem.icon = iconArray[i];
            } else if (i == 3) {
                menuItem.label = context.getString(R.string.desktop_icons);
                menuItem.icon = iconArray[i];
            } else if (i == 4) {
                menuItem.label = context.getString(R.string.create_folder);
                menuItem.icon = iconArray[i];
            } else {
                menuItem.label = context.getString(R.string.desktop_settings);
                menuItem.icon = iconArray[i];
            }
            menuItems.add(menuItem);
        }
        for (int i = 0; i < menuItems.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Rows 0 to 4 use the regular layout and row 5 uses the last-row layout.
            View view = i < menuItems.size() - 1 ? inflater.inflate(R.layout.desktop_item_menu, null, false) : inflater.inflate(R.layout.desktop_item_menu_last, null, false);
            ((TextView) view.findViewById(R.id.resolve_radio)).setText(menuItems.get(i).label);
            view.findViewById(R.id.autofill_dataset_picker).setBackgroundResource(menuItems.get(i).icon);

            // The arrow shows only on rows 0 and 1, the two entries that open a submenu.
            if (i != 0 && i != 1) {
                view.findViewById(R.id.iv_arrow).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);
            }

            this.menu.addView(view);
            if (i == menuItems.size() - 1) {
                view.findViewById(R.id.radio).setVisibility(View.INVISIBLE);
            }
            view.setTag(i);
            view.setOnClickListener(this);
        }
    }

    public View getMenu() {
        return viewContainer;
    }

    public void hideMenu() {
        // The rows are cleared so that the next createMenu starts empty, because createMenu only
        // appends.
        menu.removeAllViews();
        desktopView.hideMenu();
        viewContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if ((int) view.getTag() != -1) {
            switch ((int) view.getTag()) {
                case 0:
                    customize();
                    break;
                case 1:
                    WallPapers();
                    break;
                case 2:
                    AddWidgets();
                    break;
                case 3:
                    DesktopIcons();
                    break;
                case 4:
                    CreateFolder();
                    break;
                case 5:
                    settings();
                    break;
                default:
                    break;
            }
        } else {
            // The info button's tag is -1, which is neither 0 nor 1, so the menu is hidden after
            // the toast.
            startInfoActivity();
        }
       // the first two entries open a submenu, so this menu stays visible for them
       if ((int) view.getTag() != 0 && (int) view.getTag() != 1) {
            hideMenu();
        }
    }

    public void showMenu(int x, int y) {
        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);
    }

    public void startInfoActivity() {
        Toast.makeText(context, "TODO Item", Toast.LENGTH_LONG).show();
    }
}
