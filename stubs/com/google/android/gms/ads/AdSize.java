// Stand-in for the Google Mobile Ads SDK (not served by any registry): ad sizes in dp.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50, "banner");
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, "native");

    final int width;
    final int height;
    final String kind;

    private AdSize(int width, int height, String kind) {
        this.width = width;
        this.height = height;
        this.kind = kind;
    }
}
