/*
 * Builds the desktop customize submenu with three rows: themes, more apps and lock screen. Each
 * row opens ThemesActivity on a different tab ("tab_pos" 0, 2 or 1) with a slide animation. The
 * menu uses the same layout template and the same index-tag dispatch as the other menus.
 * isCustomizeMenuShowing is set by showMenu and cleared by both hide methods, and DesktopMenu
 * reads it to decide whether to rebuild or hide this menu. The context must be an Activity,
 * because startActivityForResult and overridePendingTransition are called on it.
 */
package d.d;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytenia.s20.launcher.activity.MainActivity;
import com.sytenia.s20.launcher.activity.ThemesActivity;
import com.s10.themes.galaxy.s20.launcher.R;

import desktop.CustomViews.DesktopView;

import java.util.ArrayList;

public class CustomizeMenu implements View.OnClickListener {

    private Activity context;
    private LinearLayout menu;
    private TextView titleTv;
    private View viewContainer;
    private DesktopView desktopView;
    /**
     * This is true only between a showMenu call and the next hideMenu or hideCustomizeMenu call.
     */
    private boolean isCustomizeMenuShowing = false;

    public CustomizeMenu(Activity context, DesktopView desktopView) {
        this.context = context;
        this.desktopView = desktopView;
        viewContainer = LayoutInflater.from(context).inflate(R.layout.desktop__view_menu, null, false);
        // Set to INVISIBLE, not GONE, so the header keeps its space; the resolve_radio_grp
        // ImageView is registered as the info button instead.
        viewContainer.findViewById(R.id.ll_info).setVisibility(View.INVISIBLE);
        menu = viewContainer.findViewById(R.id.layout_menu);
        ImageView infoBtn = viewContainer.findViewById(R.id.resolve_radio_grp);
        titleTv = viewContainer.findViewById(R.id.mrec_placeholder);
        infoBtn.setOnClickListener(this);
        infoBtn.setTag(-1);
        menu.removeAllViews();
    }

    private void lockScreen() {
        // Opens tab 1 without expecting a result, unlike the other two entries.
        context.startActivity(new Intent(context, ThemesActivity.class).putExtra("tab_pos", 1));
        // Called right after startActivity so that the slide animation applies to this transition.
        context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void moreApps() {
        // Request codes 24 here and THEMES_REQ in themes() let onActivityResult tell apart which
        // screen returned.
        context.startActivityForResult(new Intent(context, ThemesActivity.class).putExtra("tab_pos", 2), 24);
        context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void startInfoActivity() {
        Toast.makeText(context, "TODO Item", Toast.LENGTH_LONG).show();
    }

    private void themes() {
        Intent intent = new Intent(context, ThemesActivity.class);
        // Tab 0 is the themes tab; the MainActivity.THEMES_REQ request code lets the result come
        // back to the activity.
        intent.putExtra("tab_pos", 0);
        context.startActivityForResult(intent, MainActivity.THEMES_REQ);
        context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void createMenu() {
        titleTv.setText(R.string.desktop_menu_title);
        ArrayList<d.b.MenuItem> menuItems = new ArrayList<>();
        // The icon order matches the labels and the onClick cases: 0 is themes, 1 is more apps and
        // 2 is lock screen.
        int[] iconArray = {R.drawable.ic_themes, R.drawable.ic_more_apps, R.drawable.ic_lock_screen};
        for (int i = 0; i < 3; i++) {
            d.b.MenuItem menuItem = new d.b.MenuItem();
            if (i == 0) {
                menuItem.label = context.getString(R.string.themes);
                menuItem.icon = iconArray[i];
            } else if (i == 1) {
                menuItem.label = context.getString(R.string.more_apps);
                menuItem.icon = iconArray[i];
            } else {
                menuItem.label = context.getString(R.string.lock_screen);
                menuItem.icon = iconArray[i];
            }
            menuItems.add(menuItem);
        }
        for (int i = 0; i < menuItems.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view;
            // The first row and the last row each get their own layout. Middle rows get a white
            // background and the last row gets a ripple background; with three entries, row 1 is
            // the only middle row.
            if (i == 0) {
                view = inflater.inflate(R.layout.desktop_item_menu_first, null, false);
            } else if (i < menuItems.size() - 1) {
                view = inflater.inflate(R.layout.desktop_item_menu, null, false);
                view.findViewById(R.id.fallbackAdBackground).setBackgroundColor(Color.WHITE);
            } else {
                view = inflater.inflate(R.layout.desktop_item_menu_last, null, false);
                view.findViewById(R.id.fallbackAdBackground).setBackgroundResource(R.drawable.ripple_cust_menu);
            }
            ((TextView) view.findViewById(R.id.resolve_radio)).setText(menuItems.get(i).label);
            view.findViewById(R.id.autofill_dataset_picker).setBackgroundResource(menuItems.get(i).icon);
            menu.addView(view);
            // Only the last row hides its radio view.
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

    /**
     * Unlike hideMenu, this leaves desktopView alone; DesktopMenu uses it when switching to the
     * wallpaper submenu so that the desktop menu stays up.
     */
    public void hideCustomizeMenu() {
        menu.removeAllViews();
        viewContainer.setVisibility(View.GONE);
        isCustomizeMenuShowing = false;
    }

    public void hideMenu() {
        menu.removeAllViews();
        // Also hides the parent desktop menu, so choosing any entry closes both levels.
        desktopView.hideMenu();

        viewContainer.setVisibility(View.GONE);
        isCustomizeMenuShowing = false;
    }

    public boolean isCustomizeMenuShowing() {
        return isCustomizeMenuShowing;
    }

    @Override
    public void onClick(View view) {
        if ((int) view.getTag() != -1) {
            switch ((int) view.getTag()) {
                case 0:
                    themes();
                    break;
                case 1:
                    moreApps();
                    break;
                case 2:
                    lockScreen();
                    break;
                default:
                    break;
            }
        } else {
            startInfoActivity();
        }
        // Runs after every click, including the info button.
        hideMenu();
    }

    public void showMenu(int x, int y) {
        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);
        // The flag is set after positioning, so callers checking isCustomizeMenuShowing see true
        // once the menu is shown.
        isCustomizeMenuShowing = true;
    }
}
