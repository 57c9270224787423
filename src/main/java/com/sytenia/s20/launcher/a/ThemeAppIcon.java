/*
 * ActiveAndroid model for one ThemeAppIconsTable row. It links a theme package and a resource id
 * name to a label and a type string. The setter fills all four before Model.save.
 */
package com.sytenia.s20.launcher.a;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ThemeAppIconsTable")
public class ThemeAppIcon extends Model {
    @Column(name = "themePkg")
    public String themePkg;

    /**
     * The column name keeps the same spelling as the field, so queries must use themResIdName
     * exactly.
     */
    @Column(name = "themResIdName")
    public String themResIdName;

    @Column(name = "label")
    public String label;

    @Column(name = "type")
    public String type;

    public void setThemeAppIconsInfo(String themePkg, String themResIdName, String label, String type) {
        this.themePkg = themePkg;
        this.themResIdName = themResIdName;
        this.label = label;
        this.type = type;
    }
}
