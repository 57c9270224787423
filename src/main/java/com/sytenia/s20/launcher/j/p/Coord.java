package com.sytenia.s20.launcher.j.p;

import java.io.Serializable;

/** Where the weather was measured. */
public class Coord implements Serializable {
    private double lat;
    private double lon;
}
