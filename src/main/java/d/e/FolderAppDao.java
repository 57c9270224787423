package d.e;

import d.b.FolderApp;

import java.util.ArrayList;

/**
 * The apps of a folder: the rows of d.a.PlacedItem whose section is the folder's label.
 */
public class FolderAppDao {

    /** order is "ASC" or "DESC", by slot position. */
    public static ArrayList<FolderApp> getData(String folderName, String order) {
        ArrayList<FolderApp> apps = new ArrayList<>();
        if (folderName == null) {
            return apps;
        }
        for (d.a.PlacedItem row : d.a.PlacedItem.getItems(folderName, order)) {
            if (row.type.equals("AppEmpty")) continue;
            FolderApp app = new FolderApp();
            app.mID = row.getId();
            app.label = row.label;
            app.pkg = row.pkg;
            app.userId = row.userId;
            app.infoName = row.infoName;
            app.isLocked = row.isLocked;
            app.isCurrentUser = row.isCurrentUser;
            apps.add(app);
        }
        return apps;
    }

    /** Appends an app to the folder. */
    public static void save(String folderName, FolderApp app) {
        d.a.PlacedItem row = new d.a.PlacedItem();
        row.section = folderName;
        row.position = d.a.PlacedItem.getItems(folderName, "ASC").size();
        row.type = "App";
        row.label = app.label;
        row.pkg = app.pkg;
        row.userId = app.userId;
        row.infoName = app.infoName;
        row.isLocked = app.isLocked;
        row.isCurrentUser = app.isCurrentUser;
        row.save();
    }
}
