/*
 * Wraps the HiddenAppsInfo table through ActiveAndroid queries: getAll reads every row, save adds
 * a row and deleteItem removes rows.
 */
package com.sytenia.s20.launcher.a;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class HiddenAppDao {

    public List<HiddenAppInfo> getAll() {
        List<HiddenAppInfo> hiddenApps = new Select().from(HiddenAppInfo.class).execute();
        return hiddenApps;
    }

    /**
     * Both columns must match, so the same package stored under the other user flag stays, while
     * duplicates under this flag are all removed.
     */
    public void deleteItem(String pkgName, boolean isCurrentUser) {
        new Delete().from(HiddenAppInfo.class).where("Package = ? and isCurrentUser =?", pkgName, isCurrentUser).execute();
    }

    /**
     * Always inserts a new row with no existence check, so calling it twice for one package leaves
     * two rows.
     */
    public void save(String name, String pkgName, boolean isCurrentUser) {
        HiddenAppInfo hiddenApp = new HiddenAppInfo();
        hiddenApp.setHiddenAppPackageTable(name, pkgName, isCurrentUser);
        hiddenApp.save();
    }
}
