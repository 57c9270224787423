package d.d;

import android.content.Context;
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
 * Context menu for a desktop app item. One instance is reused: createMenu fills it for an item,
 * and hideMenu empties it again.
 */
public class AppItemMenu implements View.OnClickListener {
    private Context context;
    private View viewContainer = null;
    private TextView titleTv;
    private ImageView infoBtn;
    private LinearLayout menu;
    private d.b.b_2 viewItem;

    public AppItemMenu(Context context) {
        this.context = context;
        viewContainer = LayoutInflater.from(context).inflate(R.layout.desktop__view_menu, null, false);
        menu = viewContainer.findViewById(R.id.layout_menu);
        infoBtn = viewContainer.findViewById(R.id.resolve_radio_grp);
        titleTv = viewContainer.findViewById(R.id.mrec_placeholder);
        infoBtn.setOnClickListener(this);
        // Tag -1 marks the info button so onClick can tell it apart from menu rows, whose tags are
        // their positions from 0 up.
        infoBtn.setTag(-1);
        menu.removeAllViews();
    }

    /**
     * Rows are appended, so call this once per showing after hideMenu; calling it twice in a row
     * leaves four rows.
     */
    public void createMenu(d.b.b_2 viewItem) {
        this.viewItem = viewItem;
        titleTv.setText(R.string.menu_title);
        int iconArray[] = {R.id.submenuarrow, R.drawable.ic_about_new};
        ArrayList<d.b.a_2> menuItemArrayList = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            d.b.a_2 menuItem = new d.b.a_2();
            if (i == 0) {
                menuItem.label = context.getString(R.string.menu_desktop_item_open);
                menuItem.icon = iconArray[i];
            } else if (i == 1) {
                menuItem.label = context.getString(R.string.launch_remove);
                menuItem.icon = iconArray[i];
            }
            menuItemArrayList.add(menuItem);
        }
        for (int i = 0; i < menuItemArrayList.size(); i++) {

            View view = LayoutInflater.from(context).inflate(R.layout.desktop_item_menu, null, false);
            ((TextView) view.findViewById(R.id.resolve_radio)).setText(menuItemArrayList.get(i).label);
            view.findViewById(R.id.autofill_dataset_picker).setBackgroundResource(menuItemArrayList.get(i).icon);
            menu.addView(view);

            // the last entry has no divider below it
            if (i == menuItemArrayList.size() - 1)
                view.findViewById(R.id.radio).setVisibility(View.INVISIBLE);

            // The tag is the row index. onClick maps 0 to open and 1 to remove, so the list order
            // must match that switch.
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
    }

    public void hideMenu() {
        menu.removeAllViews();
        viewContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if ((int) v.getTag() == -1) {
            startInfoActivity();
        } else {
            switch ((int) v.getTag()) {
                case 0:
                    openItem();
                    break;
                case 1:
                    removeItem();
                    break;
            }
        }
        // Every click, the info button included, closes the menu and drops its rows.
        hideMenu();
    }

    private void openItem() {
        ((MainActivity) context).onItemClickListener(new com.sytenia.s20.launcher.j.c_2(viewItem.label, false, R.id.parentPanel, viewItem.pkg, false), "");
    }

    /**
     * After deleting, the slot is marked "AppEmpty". The icon is recycled and the reference
     * cleared so nothing reuses the recycled icon.
     */
    private void removeItem() {
        d.a.b_2.deleteItem(viewItem);
        viewItem.type = "AppEmpty";
        if (viewItem.icon != null) {
            viewItem.icon.recycle();
            viewItem.icon = null;
        }
    }

    public void startInfoActivity() {
        Toast.makeText(context, "TODO Item", Toast.LENGTH_LONG).show();
    }
}
