package com.sytenia.s20.launcher.background;

import android.content.Context;
import android.content.res.Configuration;

/** How many wallpaper thumbnails a row of the gallery holds: three upright, five on its side. */
public class GridPrefs {
    private final Context context;

    public GridPrefs(Context context) {
        this.context = context;
    }

    public int getNoOfGridColumns() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 5 : 3;
    }
}
