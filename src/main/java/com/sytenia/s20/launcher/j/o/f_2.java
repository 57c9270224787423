package com.sytenia.s20.launcher.j.o;

import com.sytenia.s20.launcher.j.g_2;

import java.util.ArrayList;

/** The theme market's response: the header slides and one list per market tab, each under its base URL. */
public class f_2 {
    private d headerObj;
    private Themes themesObj;
    private Locks lockObj;
    private Apps apps;
    private Games games;

    public d getHeaderObj() {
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

    public static class Section {
        private String baseUrl;

        public String getBaseUrl() {
            return baseUrl;
        }
    }

    public static class Themes extends Section {
        private ArrayList<g_2> theme = new ArrayList<>();

        public ArrayList<g_2> getTheme() {
            return theme;
        }
    }

    public static class Locks extends Section {
        private ArrayList<g_2> lock = new ArrayList<>();

        public ArrayList<g_2> getLock() {
            return lock;
        }
    }

    public static class Apps extends Section {
        private ArrayList<g_2> apps = new ArrayList<>();

        public ArrayList<g_2> getApps() {
            return apps;
        }
    }

    public static class Games extends Section {
        private ArrayList<g_2> games = new ArrayList<>();

        public ArrayList<g_2> getGames() {
            return games;
        }
    }
}
