/*
 * ActiveAndroid model for one ThemeInfoTable row with two integer ids, a package name and an icon
 * name, filled together through the setter.
 */
package com.sytenia.s20.launcher.a;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ThemeInfoTable")
public class ThemeInfo extends Model {

    /**
     * Stored as a plain int column; the value is saved exactly as passed in.
     */
    @Column(name = "drawableID")
    public int drawableID;

    @Column(name = "pkgName")
    public String pkgName;

    @Column(name = "bg_id")
    public int bg_id;

    @Column(name = "iconName")
    public String iconName;

    public void setThemeInfo(int drawableID, String pkgName, int bg_id, String iconName) {
        this.drawableID = drawableID;
        this.pkgName = pkgName;
        this.bg_id = bg_id;
        this.iconName = iconName;
    }
}
