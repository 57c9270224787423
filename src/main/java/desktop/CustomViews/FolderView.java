/*
 * Lays out a folder's apps as a four-column grid of icon-and-label cells and reports taps and menu
 * changes through the listener as ITEM_TAPPED or ITEM_CHANGED. The add cell from
 * setLockedAppsFolder(true) survives only if that call follows setViews, because setViews removes
 * every child. The listener and desktopView must both be set before the first tap or long press,
 * since the handlers use them without a null check.
 */
package desktop.CustomViews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.s20.launcher.R;
import com.sytenia.s20.launcher.activity.ALActivity;
import com.sytenia.s20.launcher.activity.MainActivity;

import d.b.ViewItem;
import d.c.OnViewClickListener;
import d.d.AppItemMenu;

import java.util.ArrayList;

/**
 * The apps of an open folder in a grid. A tap on an app is reported as ITEM_TAPPED with its index;
 * a long press opens its app menu, whose changes are reported as ITEM_CHANGED. In the locked-apps
 * folder that menu unlocks instead of removing, and a last cell adds apps to lock.
 */
public class FolderView extends GridLayout {
    /**
     * Type codes given as the first argument of onItemClick.
     */
    public static final int ITEM_TAPPED = 1;
    public static final int ITEM_CHANGED = 2;
    private static final int COLUMNS = 4;

    public boolean enableShadow;
    public DesktopView desktopView;
    private int iconBg = Color.TRANSPARENT;
    /**
     * After each setViews it is told whether scrolling is needed; while null, nothing is changed.
     */
    private LockableScrollView scrollView;
    private OnViewClickListener listener;
    private boolean isLockedAppsFolder;

    public FolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(COLUMNS);
    }

    public void setIconBg(int color) {
        iconBg = color;
    }

    public void setFolderViewScroll(LockableScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    /** The locked-apps folder ends with a cell that picks apps to lock. */
    public void setLockedAppsFolder(boolean lockedAppsFolder) {
        isLockedAppsFolder = lockedAppsFolder;
        // False only records the flag and adds no cell.
        if (!lockedAppsFolder) return;
        TextView add = new TextView(getContext());
        add.setText(getContext().getString(R.string.add_apps));
        add.setTextColor(Color.BLACK);
        add.setGravity(Gravity.CENTER);
        add.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_add_apps, 0, 0);
        // The picker is asked to add apps to the locked-apps folder, and its result goes to the
        // activity under MainActivity.ADD_APPS_REQ.
        add.setOnClickListener(v -> ((Activity) getContext()).startActivityForResult(new Intent(getContext(), ALActivity.class)
                .putExtra("isAddApps", true).putExtra("folderName", getContext().getString(R.string.launch_pp_locked_app)),
                MainActivity.ADD_APPS_REQ));
        addView(add);
    }

    /** Shows the apps with their icons loaded; the folder scrolls only when they do not fit. */
    public ArrayList<ViewItem> setViews(ArrayList<ViewItem> apps, int iconSize, int labelHeight) {
        removeAllViews();
        MainActivity activity = (MainActivity) getContext();
        for (int i = 0; i < apps.size(); i++) {
            ViewItem app = apps.get(i);
            // The icon is stored on the passed ViewItem, so the returned list is the same list
            // with icons filled in.
            app.icon = activity.loadIcon(app);
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(getContext());
            icon.setImageBitmap(app.icon);
            icon.setBackgroundColor(iconBg);
            // With shadows on, the icon is raised by a fifth of the label height: 48 px gives 9.6
            // px.
            if (enableShadow) icon.setElevation(labelHeight / 5f);
            cell.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            TextView label = new TextView(getContext());
            label.setText(app.label);
            label.setTextColor(Color.BLACK);
            label.setGravity(Gravity.CENTER);
            label.setSingleLine(true);
            // The label is one line, as wide as the icon plus the label height.
            cell.addView(label, new LinearLayout.LayoutParams(iconSize + labelHeight, labelHeight));
            // Copied to a final so each cell reports its own position in apps.
            final int index = i;
            cell.setOnClickListener(v -> listener.onItemClick(ITEM_TAPPED, index));
            cell.setOnLongClickListener(v -> {
                showAppMenu(app, v);
                return true;
            });
            addView(cell);
        }
        if (scrollView != null) {
            // Rows round up: 9 apps make 3 rows, and with 144 px icons and 48 px labels that is
            // 576 px; scrolling is on only if this exceeds the scroll view's current height.
            int rows = (apps.size() + COLUMNS - 1) / COLUMNS;
            scrollView.setScrollingEnabled(rows * (iconSize + labelHeight) > scrollView.getHeight());
        }
        return apps;
    }

    private void showAppMenu(ViewItem app, View anchor) {
        // Menu changes go on as ITEM_CHANGED with the id the menu reports; the flag selects the
        // locked-apps behaviour.
        AppItemMenu menu = new AppItemMenu(getContext(), isLockedAppsFolder, (type, id) -> listener.onItemClick(ITEM_CHANGED, id));
        menu.createMenu(app);
        int[] cell = new int[2];
        int[] desktop = new int[2];
        // Subtracting the two window positions puts the cell in desktop coordinates, which
        // showMenu uses: a cell at (300, 900) in a desktop at (0, 72) opens the menu at (300,
        // 828).
        anchor.getLocationInWindow(cell);
        desktopView.getLocationInWindow(desktop);
        desktopView.showMenu(menu.getMenu(), cell[0] - desktop[0], cell[1] - desktop[1]);
    }
}
