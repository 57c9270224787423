package com.sytenia.s20.launcher.j.p;

import java.io.Serializable;

/** Wind speed and direction. */
public class Wind implements Serializable {
    private double speed;
    private double deg;
}
