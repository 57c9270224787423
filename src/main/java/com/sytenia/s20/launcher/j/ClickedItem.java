/*
 * Carries the data of one tapped item. Each of the three constructors fills a different subset of
 * the public fields, and the fields it skips keep their defaults.
 */
package com.sytenia.s20.launcher.j;

/**
 * What was tapped, as MainActivity.onItemClickListener opens it: an app (isApp), a launcher icon
 * named by pkg (with its iconRes), or a promotion with its url and time.
 */
public class ClickedItem {
    /**
     * The "" default here and the true default of isCurrentUser stay in place for items built by
     * the iconRes constructor, which sets neither field.
     */
    public String userId = "";
    public String label;
    public boolean isApp;
    public String pkg;
    public String infoName;
    public boolean isHidden;
    public boolean isLocked;
    public boolean isCurrentUser = true;
    public int iconRes;
    public String url;
    public String time;

    /**
     * iconRes stays 0 and url and time stay null for items built this way.
     */
    public ClickedItem(String userId, String label, boolean isApp, String pkg, String infoName, boolean isHidden,
               boolean isLocked, boolean isCurrentUser) {
        this.userId = userId;
        this.label = label;
        this.isApp = isApp;
        this.pkg = pkg;
        this.infoName = infoName;
        this.isHidden = isHidden;
        this.isLocked = isLocked;
        this.isCurrentUser = isCurrentUser;
    }

    /**
     * infoName, url and time stay null and isHidden stays false; userId and isCurrentUser keep
     * their field defaults.
     */
    public ClickedItem(String label, boolean isApp, int iconRes, String pkg, boolean isLocked) {
        this.label = label;
        this.isApp = isApp;
        this.iconRes = iconRes;
        this.pkg = pkg;
        this.isLocked = isLocked;
    }

    /**
     * infoName stays null, isHidden and isLocked stay false and iconRes stays 0.
     */
    public ClickedItem(String userId, String label, boolean isApp, String pkg, String url, String time, boolean isCurrentUser) {
        this.userId = userId;
        this.label = label;
        this.isApp = isApp;
        this.pkg = pkg;
        this.url = url;
        this.time = time;
        this.isCurrentUser = isCurrentUser;
    }
}
