package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Test-only: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its method
 * signatures, so on SDK 35 (which lacks it) WallpaperManager cannot load without it.
 */
public final class WallpaperDescription {
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
