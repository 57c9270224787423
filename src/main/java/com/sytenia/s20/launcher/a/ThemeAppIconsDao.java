/*
 * Reads and writes ThemeAppIconsTable through ActiveAndroid. Lookups and single deletes key on the
 * label column. save inserts one row at a time, while bulkInsert writes a whole list inside one
 * transaction.
 */
package com.sytenia.s20.launcher.a;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class ThemeAppIconsDao {
    public List<ThemeAppIcon> getAll() {
        List<ThemeAppIcon> icons = new Select().from(ThemeAppIcon.class).execute();
        return icons;
    }

    /**
     * Returns a list because several rows can share one label; with no match the list is empty.
     */
    public List<ThemeAppIcon> getItem(String label) {
        return new Select().from(ThemeAppIcon.class).where("label = ?", label).execute();
    }

    /**
     * Removes every row carrying this label, not just the first.
     */
    public void deleteItem(String label) {
        new Delete().from(ThemeAppIcon.class).where("label = ?", label).execute();
    }


    public void deleteAll() {
        new Delete().from(ThemeAppIcon.class).execute();
    }

    public void save(String themePkg, String themResIdName, String label, String type) {
        ThemeAppIcon themeAppIcon = new ThemeAppIcon();
        themeAppIcon.setThemeAppIconsInfo(themePkg, themResIdName, label, type);
        themeAppIcon.save();
    }

    /**
     * Each element is copied into a fresh model, so save inserts a new row even when the passed
     * object was already loaded from the table. An empty list commits nothing.
     */
    public void bulkInsert(List<ThemeAppIcon> list) {
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < list.size(); i++) {
                ThemeAppIcon themeAppIcon = new ThemeAppIcon();
                themeAppIcon.themePkg = list.get(i).themePkg;
                themeAppIcon.themResIdName = list.get(i).themResIdName;
                themeAppIcon.label = list.get(i).label;
                themeAppIcon.type = list.get(i).type;
                themeAppIcon.save();
            }
            // Reached only if every save succeeded. If any save throws, the finally block ends the
            // transaction without this mark, and none of the rows are kept.
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
