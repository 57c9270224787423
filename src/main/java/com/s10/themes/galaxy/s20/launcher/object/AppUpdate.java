/*
 * Carries the update block's values as a plain bean, with one getter and setter per field; nothing
 * here checks them.
 */
package com.s10.themes.galaxy.s20.launcher.object;

/**
 * The "AppUpdate" block of the remote config: the app to update to and whether the prompt shows
 * (update 1) and may be skipped (compulsory 0).
 */
public class AppUpdate {
    private String app_name;
    /**
     * The package whose store page UpdateApp opens; while it is null, UpdateApp shows no prompt.
     */
    private String pkg_name;
    /**
     * Shown in the prompt as "Version " followed by this value.
     */
    private String version;
    /**
     * UpdateApp treats exactly 1 as compulsory; any other value adds a "Later" button and leaves
     * the prompt cancellable.
     */
    private int compulsory;
    private int update;
    /**
     * The three about lines follow the version, one per line; string concatenation shows a null
     * one as the text "null".
     */
    private String about1;
    private String about2;
    private String about3;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getPkg_name() {
        return pkg_name;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getCompulsory() {
        return compulsory;
    }

    public void setCompulsory(int compulsory) {
        this.compulsory = compulsory;
    }

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public String getAbout1() {
        return about1;
    }

    public void setAbout1(String about1) {
        this.about1 = about1;
    }

    public String getAbout2() {
        return about2;
    }

    public void setAbout2(String about2) {
        this.about2 = about2;
    }

    public String getAbout3() {
        return about3;
    }

    public void setAbout3(String about3) {
        this.about3 = about3;
    }
}
