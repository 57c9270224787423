/*
 * Wraps the LockedAppsInfo table through ActiveAndroid: it reads all rows, inserts one row per
 * save and deletes rows either by package plus user flag or all at once.
 */
package com.sytenia.s20.launcher.a;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class LockedAppDao {

    public List<LockedAppInfo> getAll() {
        List<LockedAppInfo> lockedApps = new Select().from(LockedAppInfo.class).execute();
        return lockedApps;
    }

    public void deleteItem(String pkgName, boolean isCurrentUser) {
        new Delete().from(LockedAppInfo.class).where("Package = ? and isCurrentUser =?", pkgName, isCurrentUser).execute();
    }

    /**
     * Clears the whole table with no where clause.
     */
    public void deleteAll() {
        new Delete().from(LockedAppInfo.class).execute();
    }

    /**
     * Uses the setter named for hidden apps, which on LockedAppInfo fills the same three columns;
     * each call adds a row, even for a package already stored.
     */
    public void save(String name, String pkgName, boolean isCurrentUser) {
        LockedAppInfo lockedApp = new LockedAppInfo();
        lockedApp.setHiddenAppPackageTable(name, pkgName, isCurrentUser);
        lockedApp.save();
    }

}
