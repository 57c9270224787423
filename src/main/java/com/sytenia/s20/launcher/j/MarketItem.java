package com.sytenia.s20.launcher.j;

/** An item of the theme market: a theme, lock screen, app or game, with its image and package. */
public class MarketItem {
    public String name;
    public String image;
    public String pkg;

    public MarketItem(String name) {
        this.name = name;
    }
}
