package d.a;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * One slot of the desktop or of a folder: section is "Desktop" or the folder's label, position the
 * slot's index in it. An empty desktop slot is a row of type "AppEmpty".
 */
@Table(name = "PlacedItems")
public class PlacedItem extends Model {

    @Column(name = "section")
    public String section;

    @Column(name = "position")
    public int position;

    @Column(name = "label")
    public String label = "";

    @Column(name = "type")
    public String type = "AppEmpty";

    @Column(name = "iconName")
    public String iconName;

    @Column(name = "Package")
    public String pkg = "";

    @Column(name = "userId")
    public String userId = "";

    @Column(name = "Info")
    public String infoName;

    @Column(name = "isLocked")
    public boolean isLocked;

    @Column(name = "isHidden")
    public boolean isHidden;

    @Column(name = "isCurrentUser")
    public boolean isCurrentUser = true;

    @Column(name = "themePkg")
    public String themePkg;

    @Column(name = "themeIconName")
    public String themeIconName;

    @Column(name = "url")
    public String url;

    @Column(name = "time")
    public String time;

    /** The slots of a section in position order ("ASC" or "DESC"). */
    public static List<PlacedItem> getItems(String section, String order) {
        return new Select().from(PlacedItem.class).where("section = ?", section).orderBy("position " + ("DESC".equals(order) ? "DESC" : "ASC")).execute();
    }

    public static List<PlacedItem> getItemByLabel(String label, String section) {
        return new Select().from(PlacedItem.class).where("label = ? and section = ?", label, section).execute();
    }

    public static List<PlacedItem> getEmptySlots(String section) {
        return new Select().from(PlacedItem.class).where("type = ? and section = ?", "AppEmpty", section).orderBy("position ASC").execute();
    }

    /** Frees the item's desktop slot, or takes the item out of its folder. */
    public static void deleteItem(d.b.ViewItem viewItem) {
        PlacedItem row = new Select().from(PlacedItem.class).where("Id = ?", viewItem.mID).executeSingle();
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
        new Delete().from(PlacedItem.class).where("section = ?", label).execute();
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
