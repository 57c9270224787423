/*
 * Robolectric tests for the launcher's storage classes, run against the database that is set up
 * when the test application starts. Each test saves rows through a DAO, then reads them back with
 * getAll or getItem. It then checks which rows a delete, a bulk insert or a failed batch leaves
 * behind. Every test builds its own DAO objects, and the assertions count on each table starting
 * empty.
 */
package com.sytenia.s20.launcher.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.robolectric.RuntimeEnvironment;

import com.sytenia.s20.launcher.FileExplorerApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The stored launcher data, on the database FileExplorerApp opens as the app starts. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    @Test
    public void appStartRegistersTablesAndSharedQueue() {
        // The cast and the instanceof check confirm that the application the runner started is
        // FileExplorerApp and that it extends the launcher's Application base.
        FileExplorerApp app = (FileExplorerApp) RuntimeEnvironment.getApplication();
        assertTrue(app instanceof com.s10.themes.galaxy.s20.launcher.Application);
        assertEquals(app, FileExplorerApp.getInstance());
        // Comparing getRequestQueue with itself passes only when two calls give back the same
        // reference, so the queue is shared and not rebuilt on each call.
        assertTrue(app.getImageLoader() != null && app.getRequestQueue() == app.getRequestQueue());
        // every registered model has its table
        new TaskBarAppDao().getAll();
        new HiddenAppDao().getAll();
        new ThemeInfoDao().getAll();
        new ThemeAppIconsDao().getAll();
        new LockedAppDao().getAll();
        // With no desktop rows saved, getEmptySlots("Desktop") is expected to return an empty
        // list.
        assertEquals(0, d.a.PlacedItem.getEmptySlots("Desktop").size());
    }

    @Test
    public void hiddenAppsDeleteOnlyTheMatchingUserFlag() {
        HiddenAppDao dao = new HiddenAppDao();
        dao.save("Mail", "com.mail", true);
        dao.save("Mail", "com.mail", false);
        dao.save("Maps", "com.maps", true);
        // deleteItem matches on both package and user flag. So only the com.mail row saved with
        // true goes, and the com.mail row saved with false stays ahead of com.maps in getAll.
        dao.deleteItem("com.mail", true);
        List<HiddenAppInfo> left = dao.getAll();
        assertEquals(2, left.size());
        assertEquals("com.mail", left.get(0).pkg);
        assertEquals(false, left.get(0).isCurrentUser);
        assertEquals("com.maps", left.get(1).pkg);
    }

    @Test
    public void lockedAppsSaveDeleteAndDeleteAll() {
        LockedAppDao dao = new LockedAppDao();
        dao.save("Mail", "com.mail", true);
        dao.save("Maps", "com.maps", false);
        // The package and flag together pick the Maps row, leaving only Mail in the table.
        dao.deleteItem("com.maps", false);
        assertEquals(Arrays.asList("Mail"), names(dao.getAll()));
        dao.deleteAll();
        assertTrue(dao.getAll().isEmpty());
    }

    @Test
    public void taskBarAppsByPackageFlagAndName() {
        TaskBarAppDao dao = new TaskBarAppDao();
        dao.save("u0", "slot1", "com.mail", "com.mail.Main", "Mail", true, true);
        dao.save("u10", "slot2", "com.mail", "com.mail.Main", "Mail", false, false);
        // getItem selects by package plus one flag, so the two com.mail rows, saved with opposite
        // flags, come back separately. The second string argument to save is read back as name and
        // the class as infoName.
        TaskBarAppInfo work = dao.getItem("com.mail", false);
        assertEquals("slot2", work.name);
        assertEquals("com.mail.Main", work.infoName);
        assertTrue(dao.getItem("com.mail", true).isLocked);
        // The one-argument deleteItem removes by slot name. The two-argument form further down
        // removes by package and flag, and after both the table is empty.
        dao.deleteItem("slot1");
        assertNull(dao.getItem("com.mail", true));
        dao.deleteItem("com.mail", false);
        assertTrue(dao.getAll().isEmpty());
    }

    @Test
    public void themeDataSavedQueriedAndBulkInserted() {
        ThemeAppIconsDao icons = new ThemeAppIconsDao();
        icons.save("theme.pkg", "ic_mail", "Mail", "App");
        ThemeAppIcon copy = new ThemeAppIcon();
        copy.setThemeAppIconsInfo("theme.pkg", "ic_maps", "Maps", "App");
        // Rows filled through setThemeAppIconsInfo and passed to bulkInsert sit beside those from
        // save. getItem looks them up by label and returns a list.
        icons.bulkInsert(Arrays.asList(copy));
        assertEquals("ic_maps", icons.getItem("Maps").get(0).themResIdName);
        icons.deleteItem("Mail");
        assertEquals(1, icons.getAll().size());
        icons.deleteAll();
        assertTrue(icons.getAll().isEmpty());

        ThemeInfoDao infos = new ThemeInfoDao();
        infos.save(7, "computer.recycle.bin", 3, "ic_bin");
        ThemeInfo info = new ThemeInfo();
        info.setThemeInfo(8, "launcher_flash", 4, "ic_flash");
        // The ThemeInfo added by bulkInsert comes back second from getAll, after the row from
        // save. deleteItem then removes a row by its name string.
        infos.bulkInsert(Arrays.asList(info));
        assertEquals(2, infos.getAll().size());
        assertEquals("ic_flash", infos.getAll().get(1).iconName);
        infos.deleteItem("computer.recycle.bin");
        assertEquals(1, infos.getAll().size());
        infos.deleteAll();
        assertTrue(infos.getAll().isEmpty());
    }

    @Test
    public void failingSaveRollsTheWholeBatchBack() {
        ThemeAppIcon good = new ThemeAppIcon();
        good.setThemeAppIconsInfo("theme.pkg", "ic_mail", "Mail", "App");
        // The batch holds the same valid object twice and then null. The null throws, and the
        // empty table afterwards shows that the two inserts before it were undone as well.
        List<ThemeAppIcon> batch = new ArrayList<>(Arrays.asList(good, good, null));
        try {
            new ThemeAppIconsDao().bulkInsert(batch);
            fail("a null entry must fail the batch");
        } catch (NullPointerException expected) {
        }
        assertTrue(new ThemeAppIconsDao().getAll().isEmpty());
    }

    /**
     * Keeps only each row's name so a whole list can be compared in one assertEquals.
     */
    private static List<String> names(List<LockedAppInfo> apps) {
        List<String> names = new ArrayList<>();
        for (LockedAppInfo app : apps) names.add(app.name);
        return names;
    }
}
