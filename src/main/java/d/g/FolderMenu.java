/*
 * Builds a positioned popup that shows a folder's items in a FolderView taken from an inflated
 * layout. The constructor wires the FolderView to the desktop, its icon background and its scroll
 * container, and routes both item taps and background taps to one listener. showMenu places and
 * reveals the container at once, then fills the folder with items 100 ms later on the view's
 * message queue.
 */
package d.g;

import android.content.Context;
import com.sytenia.s20.launcher.R;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import d.b.ViewItem;
import d.c.OnViewClickListener;
import d.e.DisplayUtils;

import desktop.CustomViews.DesktopView;
import desktop.CustomViews.FolderView;
import desktop.CustomViews.LockableScrollView;

import java.util.ArrayList;

public class FolderMenu {

    private View viewContainer;
    private FolderView folderView;
    /**
     * Replaced by the list that setViews returns each time showMenu's delayed task runs.
     */
    private ArrayList<ViewItem> viewItem;
    private String label;
    private Context context;
    private OnViewClickListener mOnViewClickListener;

    public FolderMenu(Context context, ArrayList<ViewItem> viewItemApps, String label, DesktopView desktopView) {
        this.context = context;
        viewItem = viewItemApps;
        this.label = label;

        viewContainer = LayoutInflater.from(context).inflate(R.layout.folder_menu, null, false);

        folderView = (FolderView) viewContainer.findViewById(R.id.folder_view);
        folderView.enableShadow = true;
        folderView.desktopView = desktopView;
        folderView.setIconBg(desktopView.getIconBg());
        folderView.setFolderViewScroll((LockableScrollView) viewContainer.findViewById(R.id.scroll_view));

        // A tap on the background is reported as onItemClick(0, 0), so the listener cannot tell it
        // apart from an item event with type 0 and id 0.
        viewContainer.findViewById(R.id.bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnViewClickListener.onItemClick(0, 0);
            }
        });

        ImageView imageView = (ImageView) viewContainer.findViewById(R.id.avatar);
        TextView tv = (TextView) viewContainer.findViewById(R.id.title);
        tv.setText(label);

        // The label is compared with the localized secure string, so only a folder named exactly
        // that gets the secure icon here and the locked-apps mode in showMenu.
        if (label.equals(context.getString(R.string.secure))) {
            imageView.setImageResource(R.drawable.recent_secure_item_icon);
        }

        // Item taps inside the folder are passed through unchanged with their type and id.
        folderView.setOnViewClickListener(new OnViewClickListener() {
            @Override
            public void onItemClick(int type, int itemId) {
                mOnViewClickListener.onItemClick(type, itemId);
            }
        });
    }

    public View getMenu() {
        return viewContainer;
    }

    /**
     * Must be called before the menu can be tapped, since both click forwarders call this listener
     * without a null check.
     */
    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        mOnViewClickListener = onViewClickListener;
    }

    public void showMenu(int x, int y) {
        // Visibility and position below are applied immediately, while the item views are built
        // only when this task runs 100 ms later.
        folderView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both sizes are given in dp and converted to pixels for the current screen
                // density.
                viewItem = folderView.setViews(viewItem, DisplayUtils.convertDpToPixel(context, 65.0F),
                        DisplayUtils.convertDpToPixel(context, 25.0F));

                if (label.equals(context.getString(R.string.secure))) {
                    folderView.setLockedAppsFolder(true);
                }

                folderView.invalidate();
            }
        }, 100);
        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);
    }
}
