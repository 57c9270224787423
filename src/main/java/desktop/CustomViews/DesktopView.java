/*
 * Shows the desktop as a grid of up to 24 slots filled column by column, with a column of widget
 * views in the top right, and hosts every menu and folder window as child views laid over it.
 * Nothing is drawn until refresh reads the stored desktop and widget rows, loads icons and
 * invalidates. dispatchTouchEvent records where each touch goes down. The long-press listener,
 * desktopOnClick and submenu placement all use that point to find the slot, item or menu position.
 * openMenu tracks at most one menu, with the customize and wallpaper submenus opened beside it; at
 * most one folder window fills the view.
 */
package desktop.CustomViews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sytenia.s20.launcher.activity.ALActivity;
import com.sytenia.s20.launcher.activity.MainActivity;

import d.b.ViewItem;
import d.d.AppItemMenu;
import d.d.CustomizeMenu;
import d.d.DesktopMenu;
import d.d.FolderMenu;
import d.d.PromotionItemMenu;
import d.d.SpecialItemMenu;
import d.d.WallpaperMenu;
import d.e.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The desktop: the items stored in d.a.PlacedItem for section "Desktop", column by column from the top
 * left, and the widgets in a column on the right. A long press on an item opens its menu, on the
 * empty desktop the desktop menu; a tap on an empty slot picks an app for it.
 */
public class DesktopView extends FrameLayout {
    /**
     * Slot numbers run 0 to 23; slotAt returns -1 for any cell past them, even one that lies on
     * screen.
     */
    public static final int DESKTOP_SLOTS = 24;
    /**
     * Request code for starting ALActivity to fill an empty slot; the slot number and section
     * "Desktop" go with it as extras.
     */
    public static final int PICK_APP_REQ_CODE = 30;
    /**
     * Cell and icon sizes in dp; every use converts them to whole pixels, so at density 2 a cell
     * is 168 by 184 px and the icon 96 px square.
     */
    private static final int CELL_WIDTH_DP = 84;
    private static final int CELL_HEIGHT_DP = 92;
    private static final int ICON_DP = 48;

    public CustomizeMenu customizeMenu;
    public WallpaperMenu wallpaperMenu;
    /**
     * The menu view currently added as a child, or null; showMenu replaces it and hideMenu removes
     * it.
     */
    private View openMenu;
    /**
     * Non-null exactly while a folder window is a child of this view; desktopOnClick and
     * isFolderWindowOpen test it.
     */
    private d.g.FolderMenu folderWindow;
    private final GestureDetector gestureDetector;
    private final LinearLayout widgetColumn;
    private final Paint paint = new Paint();
    private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each refresh replaces this with a new list, so a list taken earlier from getItems keeps the
     * old items; position decides where an item is drawn and which touches hit it.
     */
    private List<ViewItem> items = new ArrayList<>();
    /**
     * When not transparent, onDraw paints a square of this colour behind each icon.
     */
    private int iconBg = Color.TRANSPARENT;
    /**
     * Point of the last ACTION_DOWN in this view's coordinates, set before any child sees the
     * event.
     */
    private float touchX;
    private float touchY;

    public DesktopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new EdgeGestureListener(this, context));
        widgetColumn = new LinearLayout(context);
        widgetColumn.setOrientation(LinearLayout.VERTICAL);
        // Widgets stack top to bottom in the top right corner, over the grid; refresh refills this
        // column.
        addView(widgetColumn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        // Long-clickable so the listener below fires on the bare desktop; setWillNotDraw(false) is
        // needed because a ViewGroup skips onDraw by default, and onDraw is where the items are
        // painted.
        setLongClickable(true);
        setWillNotDraw(false);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(DisplayUtils.convertDpToPixel(context, 12));
        labelPaint.setShadowLayer(3, 1, 1, Color.BLACK);
        // An item under the down point gets its own menu and an empty grid slot gets the desktop
        // menu. A press off the grid opens nothing, and true is returned in every case so the
        // press is consumed.
        setOnLongClickListener(v -> {
            ViewItem item = itemAt(touchX, touchY);
            if (item != null) {
                showItemMenu(item, touchX, touchY);
            } else if (slotAt(touchX, touchY) >= 0) {
                showMenu(createDesktopMenu(), touchX, touchY);
            }
            return true;
        });
    }

    public int getIconBg() {
        return iconBg;
    }

    public List<ViewItem> getItems() {
        return items;
    }

    /** Reads the desktop again and redraws its items and widgets; a Music widget taken off releases its player. */
    public void refresh() {
        items = new ArrayList<>();
        for (d.a.PlacedItem row : d.a.PlacedItem.getItems("Desktop", "ASC")) {
            ViewItem item = row.toViewItem();
            // Empty slots keep a null icon, which onDraw skips; the context must be MainActivity,
            // as the cast requires.
            if (!item.type.equals("AppEmpty")) item.icon = ((MainActivity) getContext()).loadIcon(item);
            items.add(item);
        }
        // All widget views are rebuilt; a row for which createWidget returns null adds nothing.
        widgetColumn.removeAllViews();
        List<d.a.PlacedItem> widgets = d.a.PlacedItem.getItems("Widgets", "ASC");
        MainActivity main = (MainActivity) getContext();
        boolean hasMusic = false;
        for (d.a.PlacedItem row : widgets) {
            // Notes whether any widget row is labelled "Music", so a player left from an earlier
            // refresh can be released below.
            hasMusic |= "Music".equals(row.label);
            View widget = main.createWidget(row.label, row.toViewItem(), this);
            if (widget != null) widgetColumn.addView(widget);
        }
        // With no Music row left, the activity's music widget releases its player and the
        // reference is cleared.
        if (!hasMusic && main.mMusicWidget != null) {
            main.mMusicWidget.releaseMediaPlayer();
            main.mMusicWidget = null;
        }
        // An empty widget list still shows one placeholder in the column.
        if (widgets.isEmpty()) {
            widgetColumn.addView(new d.f.PlaceholderWidget(getContext()).getViewContainer());
        }
        invalidate();
    }

    /**
     * Items are drawn from their ViewItem as it is now, so an item that a menu has emptied
     * ("AppEmpty", icon recycled) is gone on the next frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes are recomputed every frame, and rows follows the current height.
        int cellWidth = DisplayUtils.convertDpToPixel(getContext(), CELL_WIDTH_DP);
        int cellHeight = DisplayUtils.convertDpToPixel(getContext(), CELL_HEIGHT_DP);
        int iconSize = DisplayUtils.convertDpToPixel(getContext(), ICON_DP);
        int rows = rows();
        for (ViewItem item : items) {
            if (item.type.equals("AppEmpty") || item.icon == null || item.icon.isRecycled()) continue;
            // Column-major placement: with 5 rows and 168 by 184 px cells, position 11 is column
            // 11 / 5 = 2 and row 11 % 5 = 1, so its cell starts at (336, 184).
            float left = (item.position / rows) * cellWidth;
            float top = (item.position % rows) * cellHeight;
            // The icon is centred across the cell and set down by a sixth of its size: a 96 px
            // icon in a 168 px cell sits 36 px in and 16 px down.
            float iconLeft = left + (cellWidth - iconSize) / 2f;
            float iconTop = top + iconSize / 6f;
            if (iconBg != Color.TRANSPARENT) {
                paint.setColor(iconBg);
                canvas.drawRect(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize, paint);
            }
            canvas.drawBitmap(item.icon, null, new RectF(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize), null);
            // Labels wider than the cell less 4 px end in an ellipsis; the baseline sits 1.2 text
            // sizes below the icon, so 24 px text lands 28.8 px under it.
            CharSequence label = TextUtils.ellipsize(item.label, labelPaint, cellWidth - 4, TextUtils.TruncateAt.END);
            canvas.drawText(label, 0, label.length(), left + cellWidth / 2f, iconTop + iconSize + labelPaint.getTextSize() * 1.2f, labelPaint);
        }
    }

    private int rows() {
        int cellHeight = DisplayUtils.convertDpToPixel(getContext(), CELL_HEIGHT_DP);
        // Only whole rows count, and never fewer than one, so the division and modulo in onDraw
        // and slotAt stay defined before layout gives a height: 1000 px over 184 px cells gives 5
        // rows.
        return Math.max(1, getHeight() / cellHeight);
    }

    /** The slot under a point of the desktop, or -1 off the grid. */
    private int slotAt(float x, float y) {
        int cellWidth = DisplayUtils.convertDpToPixel(getContext(), CELL_WIDTH_DP);
        int cellHeight = DisplayUtils.convertDpToPixel(getContext(), CELL_HEIGHT_DP);
        int rows = rows();
        // Same order as onDraw. With 5 rows of 184 px and 168 px columns, a touch at (400, 300) is
        // row 1 of column 2, so slot 2 * 5 + 1 = 11. Points left of or above the view, or below
        // the last whole row, give -1; width is not checked, so a far-right touch is rejected only
        // once its slot reaches 24.
        int row = (int) (y / cellHeight);
        if (x < 0 || y < 0 || row >= rows) return -1;
        int slot = (int) (x / cellWidth) * rows + row;
        return slot < DESKTOP_SLOTS ? slot : -1;
    }

    private ViewItem itemAt(float x, float y) {
        // A slot of -1 matches no item, and an empty slot also gives null, so callers tell an
        // empty cell from off-grid only through slotAt.
        int slot = slotAt(x, y);
        for (ViewItem item : items) {
            if (item.position == slot && !item.type.equals("AppEmpty")) return item;
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the down position is kept, so a menu opened later by a long press or tap appears
        // where the finger went down.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; super runs the click and long-click timing, and
        // returning true keeps the move and up events coming.
        gestureDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }

    /**
     * A tap closes the open menus. With none open, a tap opens the item under it, or on an empty
     * slot lets the user pick an app for it. Returns whether the tap closed something.
     */
    public boolean desktopOnClick() {
        // An open menu or folder window takes the whole tap: both are closed and true tells the
        // caller so.
        if ((openMenu != null && openMenu.getVisibility() == VISIBLE) || folderWindow != null) {
            hideMenu();
            closeFolderWindow();
            return true;
        }
        ViewItem tapped = itemAt(touchX, touchY);
        int slot = slotAt(touchX, touchY);
        // An item opens. An empty grid slot starts ALActivity to pick an app, whose result reaches
        // MainActivity under PICK_APP_REQ_CODE. Off the grid nothing happens. False is returned in
        // all three cases.
        if (tapped != null) {
            openItem(tapped);
        } else if (slot >= 0) {
            ((MainActivity) getContext()).startActivityForResult(new Intent(getContext(), ALActivity.class)
                    .putExtra("position", slot).putExtra("section", "Desktop"), PICK_APP_REQ_CODE);
        }
        return false;
    }

    private void openItem(ViewItem item) {
        // Folders and the locked-apps folder icon open a folder window named by the item's label
        // instead of launching.
        if (item.type.equals("Folder") || item.type.equals("LockedAppFolderIcon")) {
            createFolderWindow(item.label);
            return;
        }
        // Apps pass their info name and hidden and locked flags; every other type passes url and
        // time, and the third argument is true only for apps. A null time is sent on as "".
        com.sytenia.s20.launcher.j.ClickedItem clicked = item.type.equals("App")
                ? new com.sytenia.s20.launcher.j.ClickedItem(item.userId, item.label, true, item.pkg, item.infoName, item.isHidden, item.isLocked, item.isCurrentUser)
                : new com.sytenia.s20.launcher.j.ClickedItem(item.userId, item.label, false, item.pkg, item.url, item.time, item.isCurrentUser);
        ((MainActivity) getContext()).onItemClickListener(clicked, item.time == null ? "" : item.time);
    }

    private void showItemMenu(ViewItem item, float x, float y) {
        // Any type without its own case, such as SystemIcon or Widget, gets the special-item menu.
        switch (item.type) {
            case "App":
                // Any change made through the app menu rereads the whole desktop.
                AppItemMenu appItemMenu = new AppItemMenu(getContext(), false, (type, id) -> refresh());
                appItemMenu.createMenu(item);
                showMenu(appItemMenu.getMenu(), x, y);
                break;
            case "Folder":
                FolderMenu folderMenu = new FolderMenu(getContext(), item, this);
                folderMenu.createMenu();
                showMenu(folderMenu.getMenu(), x, y);
                break;
            case "Promotion":
                PromotionItemMenu promotionItemMenu = new PromotionItemMenu(getContext());
                promotionItemMenu.createMenu(item);
                showMenu(promotionItemMenu.getMenu(), x, y);
                break;
            default:
                SpecialItemMenu specialItemMenu = new SpecialItemMenu(getContext(), this);
                specialItemMenu.createMenu(item);
                showMenu(specialItemMenu.getMenu(), x, y);
        }
    }

    private View createDesktopMenu() {
        DesktopMenu desktopMenu = new DesktopMenu(getContext(), this);
        desktopMenu.createMenu();
        return desktopMenu.getMenu();
    }

    /** Shows a menu at x, y, kept inside the desktop; the next menu or tap closes it. */
    public void showMenu(View menu, float x, float y) {
        // Closing first keeps a single menu open.
        hideMenu();
        openMenu = menu;
        addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        placeMenu(menu, x, y);
    }

    private void placeMenu(View menu, float x, float y) {
        // The menu is measured before it is moved because clamping needs its size: a 400 px wide
        // menu at x 900 on a 1080 px desktop moves to 680, and a negative position becomes 0.
        menu.setVisibility(VISIBLE);
        menu.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
        menu.setX(Math.max(0, Math.min(x, getWidth() - menu.getMeasuredWidth())));
        menu.setY(Math.max(0, Math.min(y, getHeight() - menu.getMeasuredHeight())));
    }

    /** Closes the open menu and the submenus opened from it. */
    public void hideMenu() {
        // The submenu fields keep their objects after removal; each create method removes its
        // previous view again before making a new one.
        if (openMenu != null) {
            removeView(openMenu);
            openMenu = null;
        }
        if (customizeMenu != null) removeView(customizeMenu.getMenu());
        if (wallpaperMenu != null) removeView(wallpaperMenu.getMenu());
    }

    public void createCustomizeMenu() {
        if (customizeMenu != null) removeView(customizeMenu.getMenu());
        // The context must be an Activity here.
        customizeMenu = new CustomizeMenu((android.app.Activity) getContext(), this);
        customizeMenu.createMenu();
        // showSubmenu places the view first; the menu's own showMenu then gets the coordinates
        // that placement chose.
        showSubmenu(customizeMenu.getMenu());
        customizeMenu.showMenu((int) customizeMenu.getMenu().getX(), (int) customizeMenu.getMenu().getY());
    }

    public void createWallpaperMenu() {
        if (wallpaperMenu != null) removeView(wallpaperMenu.getMenu());
        wallpaperMenu = new WallpaperMenu(getContext(), this);
        wallpaperMenu.createMenu();
        showSubmenu(wallpaperMenu.getMenu());
        wallpaperMenu.showMenu((int) wallpaperMenu.getMenu().getX(), (int) wallpaperMenu.getMenu().getY());
    }

    /** A submenu opens beside the desktop menu. */
    private void showSubmenu(View submenu) {
        addView(submenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Goes beside the open menu's right edge at its top, or at the touch point when no menu is
        // open; placeMenu then clamps it, so near the right edge it can overlap the menu.
        float x = openMenu != null ? openMenu.getX() + openMenu.getMeasuredWidth() : touchX;
        float y = openMenu != null ? openMenu.getY() : touchY;
        placeMenu(submenu, x, y);
    }

    /** Opens a folder's window with the apps stored in it. */
    public void createFolderWindow(String label) {
        // Any menu and earlier window are closed first, so a call from the window's own listener
        // replaces it.
        hideMenu();
        closeFolderWindow();
        ArrayList<ViewItem> apps = new ArrayList<>();
        // The folder's rows are those whose section is the folder label, in slot order, with empty
        // slots kept; indexes the window reports are looked up in this list.
        for (d.a.PlacedItem row : d.a.PlacedItem.getItems(label, "ASC")) {
            apps.add(row.toViewItem());
        }
        folderWindow = new d.g.FolderMenu(getContext(), apps, label, this);
        // A tap opens apps.get(index) and then closes the window. ITEM_CHANGED rebuilds the window
        // from storage and returns early, because the close would remove the new window. Any other
        // type only closes it.
        folderWindow.setOnViewClickListener((type, index) -> {
            if (type == FolderView.ITEM_TAPPED) {
                openItem(apps.get(index));
            } else if (type == FolderView.ITEM_CHANGED) {
                createFolderWindow(label);
                return;
            }
            closeFolderWindow();
        });
        // Fills the whole desktop, above the grid and earlier children.
        addView(folderWindow.getMenu(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        folderWindow.showMenu(0, 0);
    }

    public boolean isFolderWindowOpen() {
        return folderWindow != null;
    }

    public void closeFolderWindow() {
        // Cleared so isFolderWindowOpen and desktopOnClick see it closed.
        if (folderWindow != null) {
            removeView(folderWindow.getMenu());
            folderWindow = null;
        }
    }
}
