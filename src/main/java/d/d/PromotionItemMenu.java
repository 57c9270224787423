/*
 * Builds the popup menu for a promotion item on the desktop, with two rows: open and remove.
 * createMenu stores the item, sets the promotion title and inflates the rows tagged by index;
 * onClick dispatches on the tag and always hides the menu afterwards. Open passes the item's URL
 * and time to MainActivity, with the time also given as the second argument. Remove records the
 * package in the default SharedPreferences before the item is deleted and its slot is marked
 * empty; no listener is notified.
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

import java.util.ArrayList;

public class PromotionItemMenu implements View.OnClickListener {

    private Context context;
    private LinearLayout menu;
    private TextView titleTv;
    private ImageView infoBtn;
    private View viewContainer;
    /**
     * Set by createMenu; openItem and removeItem both read it, so createMenu must run before any
     * click.
     */
    private d.b.ViewItem viewItem;

    public PromotionItemMenu(Context context) {

        this.context = context;
        viewContainer = LayoutInflater.from(context).inflate(R.layout.desktop__view_menu, null, false);
        menu = viewContainer.findViewById(R.id.layout_menu);
        infoBtn = viewContainer.findViewById(R.id.resolve_radio_grp);
        titleTv = viewContainer.findViewById(R.id.mrec_placeholder);

        infoBtn.setOnClickListener(this);
        // The tag -1 marks the info button, so it is routed to startInfoActivity rather than to a
        // row action.
        infoBtn.setTag(-1);
        menu.removeAllViews();
    }

    private void openItem() {
        com.sytenia.s20.launcher.j.ClickedItem appInfo = new com.sytenia.s20.launcher.j.ClickedItem(viewItem.userId, viewItem.label, true, viewItem.pkg, viewItem.url, viewItem.time, viewItem.isCurrentUser);
        ((MainActivity) context).onItemClickListener(appInfo, viewItem.time);
    }

    private void removeItem() {
        // The "promotionAppPkg" key is overwritten on each removal, so only the most recently
        // removed package is kept; apply writes it asynchronously.
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString("promotionAppPkg", viewItem.pkg);
        edit.apply();
        d.a.PlacedItem.deleteItem(viewItem);
        // Marks the slot as "AppEmpty" and recycles and clears the icon so that the old image is
        // not drawn again.
        viewItem.type = "AppEmpty";
        if (viewItem.icon != null) {
            viewItem.icon.recycle();
            viewItem.icon = null;
        }
    }

    public void createMenu(d.b.ViewItem item) {
        ArrayList<d.b.MenuItem> menuItems;
        viewItem = item;
        titleTv.setText(R.string.promotion_menu_title);
        menuItems = new ArrayList<>();
        int[] iconArray = {R.drawable.ic_menu_open, R.drawable.ic_promotion_remove};
        int i = 0;
        // The loop runs over the two icons: index 0 becomes open and every other index becomes
        // remove.
        int length = iconArray.length;
        d.b.MenuItem menuItem;
        while (i < length) {
            menuItem = new d.b.MenuItem();
            if (i == 0) {
                menuItem.label = context.getString(R.string.menu_desktop_item_open);
                menuItem.icon = iconArray[i];
            } else {
                menuItem.label = context.getString(R.string.launch_remove);
                menuItem.icon = iconArray[i];
            }
            menuItems.add(menuItem);
            i++;
        }

        // Rows are added in list order, so a row's tag equals its index in menuItems and matches
        // the cases in onClick.
        for (int row = 0; row < menuItems.size(); row++) {
            // the last entry uses its own layout
            View view = LayoutInflater.from(context).inflate(row < menuItems.size() - 1 ? R.layout.desktop_item_menu : R.layout.desktop_item_menu_last, null, false);
            ((TextView) view.findViewById(R.id.resolve_radio)).setText(menuItems.get(row).label);
            view.findViewById(R.id.autofill_dataset_picker).setBackgroundResource(menuItems.get(row).icon);
            this.menu.addView(view);
            if (row == menuItems.size() - 1) {
                // The view keeps its space but is not drawn. Only the last row gets this.
                view.findViewById(R.id.radio).setVisibility(View.INVISIBLE);
            }
            view.setTag(row);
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
        if ((int) view.getTag() != -1) {
            // Tag 0 opens the item and tag 1 removes it; any other non-negative tag does nothing.
            int tag = (int) view.getTag();
            if (tag != 0) {
                if (tag == 1) {
                    removeItem();
                }
            } else {
                openItem();
            }
        } else {
            startInfoActivity();
        }
        // Runs after every click, so the rows are cleared and the container is hidden even after
        // the info toast.
        hideMenu();
    }

    /**
     * The x and y values are pixel offsets from the container's parent.
     */
    public void showMenu(int x, int y) {
        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);
    }

    public void startInfoActivity() {
        Toast.makeText(context, "TODO Item", Toast.LENGTH_LONG).show();
    }
}
