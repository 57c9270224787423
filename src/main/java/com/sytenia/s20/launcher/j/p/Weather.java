package com.sytenia.s20.launcher.j.p;

import java.io.Serializable;

/** A weather condition: its group (main), description and icon code such as "01d". */
public class Weather implements Serializable {
    private String main;
    private String description;
    private String icon;

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}
