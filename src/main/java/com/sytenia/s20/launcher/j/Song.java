/*
 * Immutable record of one media-store audio row, built by LauncherUtils.getSongsList from the _ID,
 * DATA, TITLE and ARTIST columns.
 */
package com.sytenia.s20.launcher.j;

/** A song of the device's media store. */
public class Song {
    private final long mId;
    private final String mData;
    private final String mTitle;
    private final String mArtist;

    /**
     * The argument order is the cursor column order in getSongsList: id, data, title, artist.
     */
    public Song(long mId, String mData, String mTitle, String mArtist) {
        this.mId = mId;
        this.mData = mData;
        this.mTitle = mTitle;
        this.mArtist = mArtist;
    }

    public long getmId() {
        return mId;
    }

    public String getmData() {
        return mData;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmArtist() {
        return mArtist;
    }
}
