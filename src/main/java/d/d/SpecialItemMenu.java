/*
 * Pop-up menu for desktop items whose label matches one of the system strings checked below, such
 * as the recycle bin and the locked-apps folder. It takes only a DesktopView when built;
 * createMenu binds it to an item by storing the ViewItem and picks two or three rows from that
 * item's label. Row clicks come back to onClick by their index tag, the chosen action runs against
 * the stored item, and hideMenu then clears the rows. Actions go to MainActivity, DesktopView, the
 * recycle-bin directory or a dialog.
 */
package d.d;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytenia.s20.launcher.activity.MainActivity;
import com.sytenia.s20.launcher.util.LauncherUtils;
import com.s10.themes.galaxy.s20.launcher.R;

import desktop.CustomViews.DesktopView;

import java.io.File;
import java.util.ArrayList;

public class SpecialItemMenu implements View.OnClickListener {
    private Context context;
    private View viewContainer = null;
    private TextView titleTv;
    private ImageView infoBtn;
    private LinearLayout menu;
    /**
     * Null until createMenu runs, and every row action reads it, so createMenu must come before
     * any row click.
     */
    private d.b.ViewItem viewItem;
    private DesktopView desktopView;

    public SpecialItemMenu(Context context, DesktopView desktopView) {
        this.context = context;
        this.desktopView = desktopView;
        viewContainer = LayoutInflater.from(context).inflate(R.layout.desktop__view_menu, null, false);
        menu = viewContainer.findViewById(R.id.layout_menu);
        infoBtn = viewContainer.findViewById(R.id.resolve_radio_grp);
        titleTv = viewContainer.findViewById(R.id.mrec_placeholder);
        infoBtn.setOnClickListener(this);
        // The info button shares this listener with tag -1, and onClick does nothing for it except
        // hide the menu.
        infoBtn.setTag(-1);
        menu.removeAllViews();
    }

    public void createMenu(d.b.ViewItem viewItem) {
        this.viewItem = viewItem;
        titleTv.setText(R.string.menu_title);
        ArrayList<d.b.MenuItem> menuItemArrayList = new ArrayList<>();
        int iconArray[];
        String[] textArray;
        int size = 0;
        // the recycle bin and the locked-apps folder get a third entry
        if (viewItem.label.equals(context.getString(R.string.recycleton))) {
            size = 3;
            iconArray = new int[]{R.drawable.ic_menu_open, R.drawable.ic_about_new, R.drawable.ic_clear_all};
            textArray = new String[]{context.getString(R.string.menu_desktop_item_open), context.getString(R.string.launch_remove), context.getString(R.string.empty)};
        } else if (!viewItem.label.equals(context.getString(R.string.launch_pp_locked_app))) {
            size = 2;
            iconArray = new int[]{R.drawable.ic_menu_open, R.drawable.ic_about_new};
            textArray = new String[]{context.getString(R.string.menu_desktop_item_open), context.getString(R.string.launch_remove)};
        } else {
            size = 3;
            iconArray = new int[]{R.drawable.ic_menu_open, R.drawable.ic_about_new, R.drawable.ic_dontmove};
            textArray = new String[]{context.getString(R.string.menu_desktop_item_open), context.getString(R.string.launch_remove), context.getString(R.string.unlock_all_apps)};
        }
        // size bounds both arrays, so each branch must keep iconArray, textArray and size the same
        // length.
        for (int i = 0; i < size; i++) {
            d.b.MenuItem menuItem = new d.b.MenuItem();
            menuItem.label = textArray[i];
            menuItem.icon = iconArray[i];
            menuItemArrayList.add(menuItem);
        }
        for (int i = 0; i < menuItemArrayList.size(); i++) {
            View view;
            LayoutInflater inflater = LayoutInflater.from(context);
            // The last row, index size - 1, gets the closing layout and has its radio view hidden.
            if (i < menuItemArrayList.size() - 1) {
                view = inflater.inflate(R.layout.desktop_item_menu, null, false);
            } else {
                view = inflater.inflate(R.layout.desktop_item_menu_last, null, false);
            }
            ((TextView) view.findViewById(R.id.resolve_radio)).setText(menuItemArrayList.get(i).label);
            view.findViewById(R.id.autofill_dataset_picker).setBackgroundResource(menuItemArrayList.get(i).icon);
            menu.addView(view);

            if (i == menuItemArrayList.size() - 1)
                view.findViewById(R.id.radio).setVisibility(View.INVISIBLE);

            // The index tag follows textArray order: 0 open, 1 remove, 2 the label-specific third
            // action.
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
        if ((int) v.getTag() != -1) {
            switch ((int) v.getTag()) {
                case 0:
                    open();
                    break;
                case 1:
                    remove();
                    break;
                case 2:
                    // Tag 2 means a different action per item, so the label is checked again here
                    // against the same strings createMenu used.
                    if (viewItem.label.equals(context.getString(R.string.recycleton))) {
                        emptyRecycleBin();
                    } else if (viewItem.label.equals(context.getString(R.string.launch_pp_locked_app))) {
                        // If no apps are stored under the locked-apps label, a toast is shown
                        // instead. Otherwise AppPinDialog is opened with the string
                        // unlock_all_apps.
                        if (d.e.FolderAppDao.getData(viewItem.label, "ASC").size() == 0) {
                            Toast.makeText(context, "Locked apps not found", Toast.LENGTH_LONG).show();
                        } else {
                            com.sytenia.s20.launcher.f.AppPinDialog unlockTypeMenu = new com.sytenia.s20.launcher.f.AppPinDialog((Activity) context, "unlock_all_apps");
                            unlockTypeMenu.showDialog();
                        }
                    }
                    break;
            }
        }
        hideMenu();
    }

    private void emptyRecycleBin() {
        // listFiles gives null when the path is not a directory or cannot be read, and an empty
        // array when it holds nothing. Both cases count as an empty bin and only show a toast.
        File[] files = LauncherUtils.getHiddenRecycleBin().listFiles();
        if (files != null && files.length > 0) {
            com.sytenia.s20.launcher.f.EmptyRecycleBinDialog dialogEmptyCheck = new com.sytenia.s20.launcher.f.EmptyRecycleBinDialog(context, desktopView);
            dialogEmptyCheck.showDialog();
        } else {
            Toast.makeText(context, R.string.toast_trash_empty, Toast.LENGTH_SHORT).show();
        }
    }

    private void open() {
        // Locked apps open as a folder window inside the desktop. Every other special item is
        // passed to MainActivity as a ClickedItem built from its label and pkg, with
        // ic_system_item as the drawable argument.
        if (viewItem.label.equals(context.getString(R.string.launch_pp_locked_app))) {
            desktopView.createFolderWindow(viewItem.label);
        } else {
            ((MainActivity) context).onItemClickListener(new com.sytenia.s20.launcher.j.ClickedItem(viewItem.label, false, R.drawable.ic_system_item, viewItem.pkg, false), "");
        }
    }


    /**
     * The shortcut is removed through MainActivity while label and pkg are still set. The slot is
     * then emptied and its label cleared, so these steps cannot be swapped.
     */
    private void remove() {
        ((MainActivity) context).removeSysIconShortcut(viewItem.label, viewItem.pkg);
        viewItem.type = "AppEmpty";
        viewItem.label = "";
        if (viewItem.icon != null) {
            viewItem.icon.recycle();
            viewItem.icon = null;
        }
    }
}
