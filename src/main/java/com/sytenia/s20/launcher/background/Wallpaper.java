package com.sytenia.s20.launcher.background;

/** A wallpaper of the album: the image's and its thumbnail's file names on the server. */
public class Wallpaper {
    private String image;
    private String thumb_image;

    public String getImage() {
        return image;
    }

    public String getThumb_image() {
        return thumb_image;
    }
}
