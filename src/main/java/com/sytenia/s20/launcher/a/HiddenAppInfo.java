/*
 * ActiveAndroid model for one HiddenAppsInfo row holding a label, a package name and a user flag;
 * the setter fills all three before Model.save writes them.
 */
package com.sytenia.s20.launcher.a;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "HiddenAppsInfo")
public class HiddenAppInfo extends Model {

    @Column(name = "Name")
    public String name;

    /**
     * Stays true for rows built without calling the setter.
     */
    @Column(name = "isCurrentUser")
    public boolean isCurrentUser = true;

    @Column(name = "Package")
    public String pkg;

    public void setHiddenAppPackageTable(String name, String pkg, boolean isCurrentUser) {
        this.name = name;
        this.pkg = pkg;
        this.isCurrentUser = isCurrentUser;
    }
}
