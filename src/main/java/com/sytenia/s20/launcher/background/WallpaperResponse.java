package com.sytenia.s20.launcher.background;

import java.util.List;

/** The album API's answer: status "true" with the album's wallpapers. */
public class WallpaperResponse {
    private String status;
    private List<Wallpaper> album_images;

    public String getStatus() {
        return status;
    }

    public List<Wallpaper> getAlbum_images() {
        return album_images;
    }
}
