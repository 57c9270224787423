/*
 * Pairs a file path with a size and modification date that callers set separately;
 * FileDialogUtils.showProperties reads all three.
 */
package com.sytenia.s20.launcher.j;

import java.io.File;
import java.util.Date;

/** A picture file with the size and date its properties dialog shows. */
public class ImageFile {
    private final File path;
    /**
     * size starts at 0 and lastModified at null until the setters run, so set both before
     * showProperties formats them.
     */
    private long size;
    private Date lastModified;

    public ImageFile(String path) {
        this.path = new File(path);
    }

    public File getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }
}
