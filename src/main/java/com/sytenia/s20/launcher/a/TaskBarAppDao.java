/*
 * Reads, finds, inserts and deletes TaskBarAppInfo rows through ActiveAndroid queries. Lookups and
 * one delete key on package name plus user flag; the other delete keys on the Name column alone.
 */
package com.sytenia.s20.launcher.a;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class TaskBarAppDao {

    public List<TaskBarAppInfo> getAll() {
        List<TaskBarAppInfo> taskBarApps = new Select().from(TaskBarAppInfo.class).execute();
        return taskBarApps;
    }

    public TaskBarAppInfo getItem(String pkgName, boolean isCurrentUser) {
        // ActiveAndroid's executeSingle returns one matching row, or null when none matches, so
        // callers must handle null.
        return new Select().from(TaskBarAppInfo.class).where("Package = ? and isCurrentUser =?", pkgName, isCurrentUser).executeSingle();
    }

    /**
     * Matches on Name only, so rows with that name are removed under both user flags.
     */
    public void deleteItem(String name) {
        new Delete().from(TaskBarAppInfo.class).where("Name = ?", name).execute();
    }

    public void deleteItem(String pkgName, boolean isCurrentUser) {
        new Delete().from(TaskBarAppInfo.class).where("Package = ? and isCurrentUser =?", pkgName, isCurrentUser).execute();
    }

    /**
     * Argument order follows the setter: userId, then name, package, info and appName, then the
     * two flags. Each call inserts a new row, with no check for an existing one.
     */
    public void save(String userId, String name, String pkgName, String info, String appName, boolean isLocked, boolean isCurrentUser) {
        TaskBarAppInfo taskBarApp = new TaskBarAppInfo();
        taskBarApp.setTaskBarAppPackageTable(userId, name, pkgName, info, appName, isLocked, isCurrentUser);
        taskBarApp.save();
    }
}
