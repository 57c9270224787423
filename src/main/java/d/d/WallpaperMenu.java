/*
 * Pop-up menu for the desktop background with three rows: camera, wallpaper picker and gallery. It
 * uses the same shared layout as the item menus but hides the ll_info view. createMenu inflates
 * the rows, showMenu places the container and sets a showing flag, and each click runs its action
 * and then hideMenu. hideMenu also asks DesktopView to hide its own menu, while hideWallpaperMenu
 * clears only this one; both reset the flag that isWallpaperMenuShowing reports.
 */
package d.d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import pub.devrel.easypermissions.EasyPermissions;
import com.sytenia.s20.launcher.activity.MainActivity;
import com.sytenia.s20.launcher.background.BgSelection;
import com.sytenia.s20.launcher.util.LauncherUtils;
import com.s10.themes.galaxy.s20.launcher.R;

import desktop.CustomViews.DesktopView;

import java.util.ArrayList;

public class WallpaperMenu implements View.OnClickListener {
    private Context context;
    private View viewContainer = null;
    private TextView titleTv;
    private LinearLayout menu;
    private DesktopView desktopView;
    /**
     * Set only by showMenu and cleared by both hide methods; it does not read the container's
     * actual visibility.
     */
    private boolean isWallpaperMenuShowing = false;

    public WallpaperMenu(Context context, DesktopView desktopView) {
        this.context = context;
        this.desktopView = desktopView;
        viewContainer = LayoutInflater.from(context).inflate(R.layout.desktop__view_menu, null, false);
        viewContainer.findViewById(R.id.ll_info).setVisibility(View.INVISIBLE);
        menu = viewContainer.findViewById(R.id.layout_menu);
        ImageView infoBtn = viewContainer.findViewById(R.id.resolve_radio_grp);
        titleTv = viewContainer.findViewById(R.id.mrec_placeholder);
        infoBtn.setOnClickListener(this);
        // Tag -1 routes the info button to startInfoActivity in onClick.
        infoBtn.setTag(-1);
        menu.removeAllViews();
    }

    public void createMenu() {
        titleTv.setText(R.string.settings2);
        // The order fixes the tags onClick switches on: 0 camera, 1 wallpaper, 2 gallery.
        int iconArray[] = {R.drawable.ic_camera, R.drawable.ic_wallpaper, R.drawable.ic_gallery};
        ArrayList<d.b.MenuItem> menuItemArrayList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            d.b.MenuItem menuItem = new d.b.MenuItem();
            if (i == 0) {
                menuItem.label = context.getString(R.string.camera_opt);
                menuItem.icon = iconArray[i];
            } else if (i == 1) {
                menuItem.label = context.getString(R.string.wallpaper);
                menuItem.icon = iconArray[i];
            } else {
                menuItem.label = context.getString(R.string.gallery_opt);
                menuItem.icon = iconArray[i];
            }
            menuItemArrayList.add(menuItem);
        }
        for (int i = 0; i < menuItemArrayList.size(); i++) {
            View view;
            LayoutInflater inflater = LayoutInflater.from(context);
            // Three layouts are chosen by position. With three items, i = 0 takes the first-row
            // layout, i = 1 the middle layout with a white fallbackAdBackground, and i = 2 the
            // last layout with ripple_cust_menu as that background.
            if (i == 0){
                view = inflater.inflate(R.layout.desktop_item_menu_first, null, false);
            }else if (i < menuItemArrayList.size() - 1) {
                view = inflater.inflate(R.layout.desktop_item_menu, null, false);
                view.findViewById(R.id.fallbackAdBackground).setBackgroundColor(Color.WHITE);
            } else {
                view = inflater.inflate(R.layout.desktop_item_menu_last, null, false);
                view.findViewById(R.id.fallbackAdBackground).setBackgroundResource(R.drawable.ripple_cust_menu);
            }
            ((TextView) view.findViewById(R.id.resolve_radio)).setText(menuItemArrayList.get(i).label);
            view.findViewById(R.id.autofill_dataset_picker).setBackgroundResource(menuItemArrayList.get(i).icon);
            menu.addView(view);

            // Only the last row, here i = 2, has its radio view hidden; INVISIBLE keeps its space.
            if (i == menuItemArrayList.size() - 1)
                view.findViewById(R.id.radio).setVisibility(View.INVISIBLE);

            view.setTag(i);
            view.setOnClickListener(this);
        }
    }

    public View getMenu() {
        return viewContainer;
    }

    public void showMenu(int x, int y) {
        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);
        isWallpaperMenuShowing = true;
    }

    public void hideMenu() {
        menu.removeAllViews();
        // Unlike hideWallpaperMenu, this also calls DesktopView.hideMenu, and onClick runs it
        // after every row or info click.
        desktopView.hideMenu();
        viewContainer.setVisibility(View.GONE);
        isWallpaperMenuShowing = false;
    }

    // hides only this menu, leaving the desktop menu as it is
    public void hideWallpaperMenu() {
        menu.removeAllViews();
        viewContainer.setVisibility(View.GONE);
        isWallpaperMenuShowing = false;
    }

    public boolean isWallpaperMenuShowing() {
        return isWallpaperMenuShowing;
    }

    @Override
    public void onClick(View v) {
        // Tags are unboxed straight to int; the constructor and createMenu give every view with
        // this listener an Integer tag.
        if ((int) v.getTag() == -1) {
            startInfoActivity();
        } else {
            switch ((int) v.getTag()) {
                case 0:
                    camera();
                    break;
                case 1:
                    wallpaper();
                    break;
                case 2:
                    gallery();
                    break;
            }
        }
        hideMenu();
    }

    /**
     * Hands the permission step to MainActivity.getCameraPermission with false; the cast fails for
     * any other context.
     */
    private void camera() {
        ((MainActivity) context).getCameraPermission(false);
    }

    /**
     * Starts BgSelection for a result under WALLPAPER_REQ. overridePendingTransition has to follow
     * the start call for the slide animation to apply to it.
     */
    private void wallpaper() {
        ((Activity) context).startActivityForResult(new Intent(context, BgSelection.class), MainActivity.WALLPAPER_REQ);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void gallery() {
        // Without storage permission, a request is sent with GALLERY_PERMISSION_REQ, and the gallery
        // is not opened in this call.
        if (!LauncherUtils.hasPermissions(context, MainActivity.STORAGE_PERMISSION)) {
            EasyPermissions.requestPermissions((Activity) context, context.getString(R.string.storage_denied), MainActivity.GALLERY_PERMISSION_REQ, MainActivity.STORAGE_PERMISSION);
        } else {
            LauncherUtils.openGallery((Activity) context);
        }
    }

    public void startInfoActivity() {
        Toast.makeText(context, "TODO Item", Toast.LENGTH_LONG).show();
    }
}
