package d.a;

import java.util.List;

/**
 * One slot of the desktop or of a folder: section is "Desktop" or the folder's label, position the
 * slot's index in it. An empty desktop slot is a row of type "AppEmpty".
 */
@b.a.h.b_2(name = "PlacedItems")
public class PlacedItem extends b.a.e_2 {

    @b.a.h.a_2(name = "section")
    public String section;

    @b.a.h.a_2(name = "position")
    public int position;

    @b.a.h.a_2(name = "label")
    public String label = "";

    @b.a.h.a_2(name = "type")
    public String type = "AppEmpty";

    @b.a.h.a_2(name = "iconName")
    public String iconName;

    @b.a.h.a_2(name = "Package")
    public String pkg = "";

    @b.a.h.a_2(name = "userId")
    public String userId = "";

    @b.a.h.a_2(name = "Info")
    public String infoName;

    @b.a.h.a_2(name = "isLocked")
    public boolean isLocked;

    @b.a.h.a_2(name = "isHidden")
    public boolean isHidden;

    @b.a.h.a_2(name = "isCurrentUser")
    public boolean isCurrentUser = true;

    @b.a.h.a_2(name = "themePkg")
    public String themePkg;

    @b.a.h.a_2(name = "themeIconName")
    public String themeIconName;

    @b.a.h.a_2(name = "url")
    public String url;

    @b.a.h.a_2(name = "time")
    public String time;

    /** The slots of a section in position order ("ASC" or "DESC"). */
    public static List<PlacedItem> getItems(String section, String order) {
        return new b.a.i.d_2().from(PlacedItem.class).where("section = ?", section).orderBy("position " + ("DESC".equals(order) ? "DESC" : "ASC")).execute();
    }

    public static List<PlacedItem> getItemByLabel(String label, String section) {
        return new b.a.i.d_2().from(PlacedItem.class).where("label = ? and section = ?", label, section).execute();
    }

    public static List<PlacedItem> getEmptySlots(String section) {
        return new b.a.i.d_2().from(PlacedItem.class).where("type = ? and section = ?", "AppEmpty", section).orderBy("position ASC").execute();
    }

    /** Frees the item's desktop slot, or takes the item out of its folder. */
    public static void deleteItem(d.b.ViewItem viewItem) {
        PlacedItem row = new b.a.i.d_2().from(PlacedItem.class).where("Id = ?", viewItem.mID).executeSingle();
        if (row == null) {
            return;
        }
        if ("Desktop".equals(row.section)) {
            row.clear();
            row.save();
        } else {
            row.delete();
        }
    }

    /** Removes a folder from the desktop together with the apps stored in it. */
    public static void deleteAppFolder(String label) {
        new b.a.i.a_2().from(PlacedItem.class).where("section = ?", label).execute();
        for (PlacedItem row : getItemByLabel(label, "Desktop")) {
            if ("Folder".equals(row.type)) {
                row.clear();
                row.save();
            }
        }
    }

    /** Stores what the view item shows in this slot. */
    public void fill(d.b.ViewItem item) {
        label = item.label;
        type = item.type;
        iconName = item.iconName;
        pkg = item.pkg;
        userId = item.userId;
        infoName = item.infoName;
        isLocked = item.isLocked;
        isHidden = item.isHidden;
        isCurrentUser = item.isCurrentUser;
        themePkg = item.themePkg;
        themeIconName = item.themeIconName;
        url = item.url;
        time = item.time;
    }

    public d.b.ViewItem toViewItem() {
        d.b.ViewItem item = new d.b.ViewItem(label, type, iconName, pkg, isCurrentUser, isLocked, themePkg, themeIconName);
        item.mID = getId();
        item.section = section;
        item.position = position;
        item.userId = userId;
        item.infoName = infoName;
        item.isHidden = isHidden;
        item.url = url;
        item.time = time;
        return item;
    }

    private void clear() {
        fill(new d.b.ViewItem());
    }
}
