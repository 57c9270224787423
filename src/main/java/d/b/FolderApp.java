package d.b;

/** An app stored in a folder. */
public class FolderApp {
    public long mID;
    public String label;
    public String pkg;
    public String userId;
    public String infoName;
    public boolean isLocked;
    public boolean isCurrentUser = true;
}
