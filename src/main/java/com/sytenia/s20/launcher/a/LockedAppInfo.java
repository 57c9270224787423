package com.sytenia.s20.launcher.a;

/**
 * The table is "LockedAppsInfo". The field pkg is stored in column "Package".
 */
@b.a.h.b_2(name = "LockedAppsInfo")
public class LockedAppInfo extends b.a.e_2 {

    @b.a.h.a_2(name = "Name")
    public String name;

    /**
     * Stays true unless the setter passes false.
     */
    @b.a.h.a_2(name = "isCurrentUser")
    public boolean isCurrentUser = true;

    @b.a.h.a_2(name = "Package")
    public String pkg;

    public void setHiddenAppPackageTable(String name, String pkg, boolean isCurrentUser) {
        this.name = name;
        this.pkg = pkg;
        this.isCurrentUser = isCurrentUser;
    }
}
