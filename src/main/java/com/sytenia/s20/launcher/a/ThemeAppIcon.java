package com.sytenia.s20.launcher.a;

/**
 * The table is "ThemeAppIconsTable". Each field is stored under a column of the same name.
 */
@b.a.h.b_2(name = "ThemeAppIconsTable")
public class ThemeAppIcon extends b.a.e_2 {
    @b.a.h.a_2(name = "themePkg")
    public String themePkg;

    @b.a.h.a_2(name = "themResIdName")
    public String themResIdName;

    @b.a.h.a_2(name = "label")
    public String label;

    @b.a.h.a_2(name = "type")
    public String type;

    /**
     * The argument order is themePkg, themResIdName, label, type, and the save method in the DAO
     * passes them in that order.
     */
    public void setThemeAppIconsInfo(String themePkg, String themResIdName, String label, String type) {
        this.themePkg = themePkg;
        this.themResIdName = themResIdName;
        this.label = label;
        this.type = type;
    }
}
