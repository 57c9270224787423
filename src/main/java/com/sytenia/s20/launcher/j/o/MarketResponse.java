/*
 * Tree that holds the market's response: header slides plus four tab sections. Each section
 * subclass adds its own item list to the baseUrl it inherits from Section. Getters return the
 * stored references and there are no setters, so a tab object that was never filled reads as null.
 */
package com.sytenia.s20.launcher.j.o;

import com.sytenia.s20.launcher.j.MarketItem;

import java.util.ArrayList;

/** The theme market's response: the header slides and one list per market tab, each under its base URL. */
public class MarketResponse {
    /**
     * Any of these five may be null; check before reading a tab's items.
     */
    private MarketHeader headerObj;
    private Themes themesObj;
    private Locks lockObj;
    private Apps apps;
    private Games games;

    public MarketHeader getHeaderObj() {
        return headerObj;
    }

    public Themes getThemesObj() {
        return themesObj;
    }

    public Locks getLockObj() {
        return lockObj;
    }

    public Apps getApps() {
        return apps;
    }

    public Games getGames() {
        return games;
    }

    /**
     * Base of the four tab sections: only the baseUrl is shared, and the subclasses inherit
     * getBaseUrl.
     */
    public static class Section {
        private String baseUrl;

        public String getBaseUrl() {
            return baseUrl;
        }
    }

    public static class Themes extends Section {
        /**
         * Starts as an empty list rather than null, so a theme section with no items still gives a
         * list to iterate; the other three sections do the same.
         */
        private ArrayList<MarketItem> theme = new ArrayList<>();

        public ArrayList<MarketItem> getTheme() {
            return theme;
        }
    }

    public static class Locks extends Section {
        private ArrayList<MarketItem> lock = new ArrayList<>();

        public ArrayList<MarketItem> getLock() {
            return lock;
        }
    }

    public static class Apps extends Section {
        private ArrayList<MarketItem> apps = new ArrayList<>();

        public ArrayList<MarketItem> getApps() {
            return apps;
        }
    }

    public static class Games extends Section {
        private ArrayList<MarketItem> games = new ArrayList<>();

        public ArrayList<MarketItem> getGames() {
            return games;
        }
    }
}
