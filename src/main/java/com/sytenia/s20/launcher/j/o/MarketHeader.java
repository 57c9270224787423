package com.sytenia.s20.launcher.j.o;

import java.util.ArrayList;

/** The market's header slides: image names under baseUrl, each with the package it promotes. */
public class MarketHeader {
    private String baseUrl;
    private ArrayList<Slide> header = new ArrayList<>();

    public String getBaseUrl() {
        return baseUrl;
    }

    public ArrayList<Slide> getHeader() {
        return header;
    }

    public static class Slide {
        public String image;
        public String pkg;
    }
}
