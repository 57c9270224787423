/*
 * ActiveAndroid model for one task-bar entry. It stores the user id, name, package, info text, app
 * name and two flags in the TaskBarAppInfo table. The setter assigns all seven fields at once.
 */
package com.sytenia.s20.launcher.a;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "TaskBarAppInfo")
public class TaskBarAppInfo extends Model {

    /**
     * Defaults to an empty string rather than null for rows built without the setter.
     */
    @Column(name = "userId")
    public String userId = "";

    @Column(name = "Name")
    public String name;

    @Column(name = "Package")
    public String pkg;

    /**
     * The Java field is infoName, but the column is Info; queries must use the column name.
     */
    @Column(name = "Info")
    public String infoName;

    @Column(name = "appName")
    public String appName;

    /**
     * Both flags keep these defaults, false and true, unless the setter is called.
     */
    @Column(name = "isLocked")
    public boolean isLocked = false;

    @Column(name = "isCurrentUser")
    public boolean isCurrentUser = true;

    public void setTaskBarAppPackageTable(String userId, String name, String pkg, String info, String appName, boolean isLocked, boolean isCurrentUser) {
        this.userId = userId;
        this.name = name;
        this.pkg = pkg;
        this.infoName = info;
        this.appName = appName;
        this.isLocked = isLocked;
        this.isCurrentUser = isCurrentUser;
    }
}
