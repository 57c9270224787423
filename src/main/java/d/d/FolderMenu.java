/*
 * Builds and runs the pop-up menu for one desktop folder. The constructor inflates the shared menu
 * layout and keeps the folder's ViewItem and the DesktopView. createMenu fills five rows, and
 * showMenu places the container at the given coordinates. Each row and the info button send clicks
 * back to onClick through their integer tags; onClick picks the action and then always calls
 * hideMenu. Since hideMenu clears the rows, createMenu has to run again before each showMenu.
 */
package d.d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytenia.s20.launcher.activity.ALActivity;
import com.sytenia.s20.launcher.activity.MainActivity;
import com.s10.themes.galaxy.s20.launcher.R;

import desktop.CustomViews.DesktopView;

import java.util.ArrayList;

public class FolderMenu implements View.OnClickListener {
    private Context context;
    private View viewContainer = null;
    private TextView titleTv;
    private ImageView infoBtn;
    private LinearLayout menu;
    /**
     * Fixed at construction, so one FolderMenu serves only the folder it was built for; its label
     * is what addApps, renameItem, openItem and removeItem pass on.
     */
    private final d.b.ViewItem viewItem;
    private final DesktopView desktopView;

    public FolderMenu(Context context, d.b.ViewItem viewItem, DesktopView desktopView) {
        this.viewItem = viewItem;
        this.desktopView = desktopView;
        this.context=context;
        viewContainer = LayoutInflater.from(context).inflate(R.layout.desktop__view_menu, null, false);
        menu = viewContainer.findViewById(R.id.layout_menu);
        infoBtn = viewContainer.findViewById(R.id.resolve_radio_grp);
        titleTv = viewContainer.findViewById(R.id.mrec_placeholder);
        infoBtn.setOnClickListener(this);
        // Tag -1 marks the info button, while rows get tags 0 and up, so onClick can tell them
        // apart with one cast.
        infoBtn.setTag(-1);
        // Clears any children the inflated layout came with, so only rows added by createMenu
        // appear.
        menu.removeAllViews();
    }

    public void createMenu() {
        titleTv.setText(R.string.menu_title);
        // The index order must match the switch in onClick: 0 open, 1 rename, 2 remove, 3 add
        // apps, 4 change icon. Reordering here without changing onClick would run the wrong
        // action.
        int iconArray[] = {R.drawable.ic_menu_open, R.drawable.ic_menu_rename, R.drawable.ic_menu_remove, R.drawable.ic_add_apps, R.drawable.ic_change};
        ArrayList<d.b.MenuItem> menuItemArrayList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            d.b.MenuItem menuItem = new d.b.MenuItem();
            if (i == 0) {
                menuItem.label = context.getString(R.string.menu_desktop_item_open);
                menuItem.icon = iconArray[i];
            } else if (i == 1) {
                menuItem.label = context.getString(R.string.menu_desktop_rename);
                menuItem.icon = iconArray[i];
            } else if (i == 2) {
                menuItem.label = context.getString(R.string.launch_remove);
                menuItem.icon = iconArray[i];
            } else if (i == 3) {
                menuItem.label = context.getString(R.string.add_apps);
                menuItem.icon = iconArray[i];
            } else {
                menuItem.label = context.getString(R.string.change_icon);
                menuItem.icon = iconArray[i];
            }
            menuItemArrayList.add(menuItem);
        }
        for (int i = 0; i < menuItemArrayList.size(); i++) {
            View view;
            LayoutInflater inflater = LayoutInflater.from(context);
            // Every row but the last uses the plain row layout; with five items, i = 0..3 take
            // desktop_item_menu and i = 4 takes desktop_item_menu_last.
            if (i < menuItemArrayList.size() - 1) {
                view = inflater.inflate(R.layout.desktop_item_menu, null, false);
            } else {
                view = inflater.inflate(R.layout.desktop_item_menu_last, null, false);
            }
            ((TextView) view.findViewById(R.id.resolve_radio)).setText(menuItemArrayList.get(i).label);
            view.findViewById(R.id.autofill_dataset_picker).setBackgroundResource(menuItemArrayList.get(i).icon);
            menu.addView(view);

            // The view with id radio is hidden on the last row only, and INVISIBLE keeps its space
            // in that row.
            if (i == menuItemArrayList.size() - 1)
                view.findViewById(R.id.radio).setVisibility(View.INVISIBLE);

            // The tag is the row index, read back in onClick to choose the action.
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
        // Tags are unboxed straight to int, so every view using this listener needs an Integer
        // tag; the constructor and createMenu set one on each.
        if ((int) v.getTag() == -1) {
            startInfoActivity();
        } else {
            switch ((int)v.getTag()){
                case 0:
                    openItem();
                    break;
                case 1:
                    renameItem();
                    break;
                case 2:
                    removeItem();
                    break;
                case 3:
                    addApps();
                    break;
                case 4:
                    chageIcon();
                    break;
            }
        }
        // Runs after every click, including actions that only open a dialog or start another
        // activity.
        hideMenu();
    }

    /**
     * The cast requires the context to be a MainActivity and throws for any other context.
     */
    private void chageIcon() {
        ((MainActivity) context).changeFolderIconDialog(viewItem);
    }

    /**
     * The current app count is read from FolderAppDao on each call. Below 20, it starts the picker
     * with the isAddApps and folderName extras, and the result arrives in the activity under
     * ADD_APPS_REQ.
     */
    private void addApps() {
        // a folder holds at most 20 apps
        if (d.e.FolderAppDao.getData(viewItem.label, "ASC").size() < 20) {
            ((Activity) context).startActivityForResult(new Intent(context, ALActivity.class).putExtra("isAddApps", true).putExtra("folderName", viewItem.label), MainActivity.ADD_APPS_REQ);
        } else {
            Toast.makeText(context, R.string.L28, Toast.LENGTH_SHORT).show();
        }
    }

    private void renameItem() {
        com.sytenia.s20.launcher.f.FolderRenameDialog folderRenameDialog = new com.sytenia.s20.launcher.f.FolderRenameDialog(context, viewItem.label,desktopView);
        folderRenameDialog.showDialog();
    }

    private void openItem() {
        desktopView.createFolderWindow(viewItem.label);
    }

    /**
     * Deletes the stored folder by its label, then turns the ViewItem into an empty slot. The
     * label is kept, and the icon is recycled and nulled so the slot no longer refers to it.
     */
    private void removeItem() {
        d.a.PlacedItem.deleteAppFolder(viewItem.label);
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
