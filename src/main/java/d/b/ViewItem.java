package d.b;

import android.graphics.Bitmap;

/**
 * What one desktop or folder slot shows. type is "AppEmpty" for a free slot, "App", "Folder",
 * "SystemIcon", "LockedAppFolderIcon", "Promotion" or "Widget". iconName names the launcher's own
 * drawable; with an icon theme applied, themeIconName names the theme package's drawable instead.
 * mID is the slot's row in d.a.PlacedItem.
 */
public class ViewItem {
    public long mID;
    public String section = "Desktop";
    public int position;
    public String label = "";
    public String type = "AppEmpty";
    public String iconName;
    public String pkg = "";
    public String userId = "";
    public String infoName;
    public boolean isLocked;
    public boolean isHidden;
    public boolean isCurrentUser = true;
    public String themePkg;
    public String themeIconName;
    public String url;
    public String time;
    public Bitmap icon;

    public ViewItem() {
    }

    public ViewItem(String label, String type, String iconName, String pkg) {
        this.label = label;
        this.type = type;
        this.iconName = iconName;
        this.pkg = pkg;
    }

    /** A system icon drawn from the icon theme themePkg, with the launcher's iconName as fallback. */
    public ViewItem(String label, String type, String iconName, String pkg, boolean isCurrentUser, boolean isLocked,
                    String themePkg, String themeIconName) {
        this(label, type, iconName, pkg);
        this.isCurrentUser = isCurrentUser;
        this.isLocked = isLocked;
        this.themePkg = themePkg;
        this.themeIconName = themeIconName;
    }
}
