package d.a;

import java.util.List;

/**
 * One slot of the desktop or of a folder: section is "Desktop" or the folder's label, position the
 * slot's index in it. An empty desktop slot is a row of type "AppEmpty".
 */
@b.a.h.b_2(name = "PlacedItems")
public class b_2 extends b.a.e_2 {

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

    public static List<b_2> getItemByLabel(String label, String section) {
        return new b.a.i.d_2().from(b_2.class).where("label = ? and section = ?", label, section).execute();
    }

    public static List<b_2> getEmptySlots(String section) {
        return new b.a.i.d_2().from(b_2.class).where("type = ? and section = ?", "AppEmpty", section).orderBy("position ASC").execute();
    }
}
