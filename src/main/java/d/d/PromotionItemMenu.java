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

/**
 * Popup menu for a promotion item with two rows: index 0 opens the item and index 1 removes it.
 * Each row's tag is its index, and the info button's tag is -1, so onClick dispatches on the tag
 * alone.
 */
public class PromotionItemMenu implements View.OnClickListener {

    private Context context;
    private LinearLayout menu;
    private TextView titleTv;
    private ImageView infoBtn;
    private View viewContainer;
    private d.b.ViewItem viewItem;

    public PromotionItemMenu(Context context) {

        this.context = context;
        viewContainer = LayoutInflater.from(context).inflate(R.layout.desktop__view_menu, null, false);
        menu = viewContainer.findViewById(R.id.layout_menu);
        infoBtn = viewContainer.findViewById(R.id.resolve_radio_grp);
        titleTv = viewContainer.findViewById(R.id.mrec_placeholder);

        infoBtn.setOnClickListener(this);
        infoBtn.setTag(-1);
        // Clears any rows in the inflated layout so the first createMenu starts from an empty
        // list.
        menu.removeAllViews();
    }

    private void openItem() {

        d.b.ViewItem viewItem = this.viewItem;
        com.sytenia.s20.launcher.j.ClickedItem appInfo = new com.sytenia.s20.launcher.j.ClickedItem(viewItem.userId, viewItem.label, true, viewItem.pkg, viewItem.url, viewItem.time, viewItem.isCurrentUser);
        ((MainActivity) context).onItemClickListener(appInfo, viewItem.time);
    }

    private void removeItem() {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // The package is saved under "promotionAppPkg" before the item is deleted and emptied
        // below.
        edit.putString("promotionAppPkg", viewItem.pkg);
        edit.apply();
        d.a.PlacedItem.deleteItem(viewItem);
        viewItem.type = "AppEmpty";
        // Recycled bitmaps cannot be drawn again, so the reference is nulled and later null checks
        // skip it.
        if (viewItem.icon != null) {
            viewItem.icon.recycle();
            viewItem.icon = null;
        }
    }

    public void createMenu(d.b.ViewItem item) {
        ArrayList<d.b.MenuItem> arrayList;
        viewItem = item;
        titleTv.setText(R.string.promotion_menu_title);
        arrayList = new ArrayList<>();
        int[] iArr = {R.drawable.ic_menu_open, R.drawable.ic_promotion_remove};
        int i = 0;
        int length = iArr.length;
        d.b.MenuItem menuItem;
        while (i < length) {
            menuItem = new d.b.MenuItem();
            if (i == 0) {
                menuItem.label = context.getString(R.string.menu_desktop_item_open);
                menuItem.icon = iArr[i];
            } else {
                menuItem.label = context.getString(R.string.launch_remove);
                menuItem.icon = iArr[i];
            }
            arrayList.add(menuItem);
            i++;
        }

        // Rows are added in list order, so a row's tag equals its index in arrayList and matches
        // the cases in onClick.
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            // the last entry uses its own layout
            View inflate = LayoutInflater.from(context).inflate(i2 < arrayList.size() - 1 ? R.layout.desktop_item_menu : R.layout.desktop_item_menu_last, null, false);
            ((TextView) inflate.findViewById(R.id.resolve_radio)).setText(arrayList.get(i2).label);
            inflate.findViewById(R.id.autofill_dataset_picker).setBackgroundResource(arrayList.get(i2).icon);
            this.menu.addView(inflate);
            if (i2 == arrayList.size() - 1) {
                // The view keeps its space but is not drawn. Only the last row gets this.
                inflate.findViewById(R.id.radio).setVisibility(View.INVISIBLE);
            }
            inflate.setTag(Integer.valueOf(i2));
            inflate.setOnClickListener(this);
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
        if (((Integer) view.getTag()).intValue() != -1) {
            int intValue = ((Integer) view.getTag()).intValue();
            if (intValue != 0) {
                if (intValue == 1) {
                    removeItem();
                }
            } else {
                openItem();
            }
        } else {
            startInfoActivity();
        }
        // Every click closes the menu. hideMenu removes all rows, so createMenu must run again
        // before the next showMenu.
        hideMenu();
    }

    /**
     * The x and y values are pixel offsets from the container's parent.
     */
    public void showMenu(int i, int i2) {
        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX((float) i);
        viewContainer.setY((float) i2);
    }

    public void startInfoActivity() {
        Toast.makeText(context, "TODO Item", Toast.LENGTH_LONG).show();
    }
}
