/*
 * Reads and writes ThemeInfoTable through ActiveAndroid. It reads all rows, deletes by package
 * name or clears the table, and inserts either one row through save or a list through bulkInsert.
 */
package com.sytenia.s20.launcher.a;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class ThemeInfoDao {
    public List<ThemeInfo> getAll() {
        List<ThemeInfo> themes = new Select().from(ThemeInfo.class).execute();
        return themes;
    }

    /**
     * Removes every row with this package name, so duplicates go together.
     */
    public void deleteItem(String pkgName) {
        new Delete().from(ThemeInfo.class).where("pkgName = ?", pkgName).execute();
    }


    public void deleteAll() {
        new Delete().from(ThemeInfo.class).execute();
    }

    /**
     * The bgId parameter is stored in the bg_id column. Each call adds a new row.
     */
    public void save(int drawableID, String pkgName, int bgId, String iconName) {
        ThemeInfo themeInfo = new ThemeInfo();
        themeInfo.setThemeInfo(drawableID, pkgName, bgId, iconName);
        themeInfo.save();
    }

    /**
     * Copies each element into a fresh model so every save inserts a new row instead of updating
     * an already-saved object.
     */
    public void bulkInsert(List<ThemeInfo> list) {
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < list.size(); i++) {
                ThemeInfo themeInfo = new ThemeInfo();
                themeInfo.drawableID = list.get(i).drawableID;
                themeInfo.pkgName = list.get(i).pkgName;
                themeInfo.bg_id = list.get(i).bg_id;
                themeInfo.iconName = list.get(i).iconName;
                themeInfo.save();
            }
            // Set only after the loop completes. If a save throws partway, endTransaction runs
            // without it and none of the rows are kept.
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
