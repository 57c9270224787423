package com.sytenia.s20.launcher.j.p;

import java.io.Serializable;

/** Temperature in degrees Celsius, pressure and humidity. */
public class Main implements Serializable {
    private String temp;
    private double pressure;
    private double humidity;

    public String getTemp() {
        return temp;
    }
}
