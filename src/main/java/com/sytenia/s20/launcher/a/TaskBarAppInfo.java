package com.sytenia.s20.launcher.a;

/**
 * Column names differ from field names: pkg is stored as "Package" and infoName as "Info". Queries
 * must use the column names.
 */
@b.a.h.b_2(name = "TaskBarAppInfo")
public class TaskBarAppInfo extends b.a.e_2 {

    @b.a.h.a_2(name = "userId")
    public String userId = "";

    @b.a.h.a_2(name = "Name")
    public String name;

    @b.a.h.a_2(name = "Package")
    public String pkg;

    @b.a.h.a_2(name = "Info")
    public String infoName;

    @b.a.h.a_2(name = "appName")
    public String appName;

    /**
     * A new record starts unlocked and marked as the current user until the setter runs.
     */
    @b.a.h.a_2(name = "isLocked")
    public boolean isLocked = false;

    @b.a.h.a_2(name = "isCurrentUser")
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
