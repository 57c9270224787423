package com.sytenia.s20.launcher.a;

/**
 * The table is "ThemeInfoTable". The int fields hold ids as passed in, and nothing here checks
 * them.
 */
@b.a.h.b_2(name = "ThemeInfoTable")
public class ThemeInfo extends b.a.e_2 {

    @b.a.h.a_2(name = "drawableID")
    public int drawableID;

    @b.a.h.a_2(name = "pkgName")
    public String pkgName;

    @b.a.h.a_2(name = "bg_id")
    public int bg_id;

    @b.a.h.a_2(name = "iconName")
    public String iconName;

    /**
     * The parameter is named bg_id here, while the DAO's save method calls it bgId.
     */
    public void setThemeInfo(int drawableID, String pkgName, int bg_id, String iconName) {
        this.drawableID = drawableID;
        this.pkgName = pkgName;
        this.bg_id = bg_id;
        this.iconName = iconName;
    }
}
