/*
 * Serializable holder of country and sun times, without accessors.
 */
package com.sytenia.s20.launcher.j.p;

import java.io.Serializable;

/** Country and sun times. */
public class Sys implements Serializable {
    private String country;
    private long sunrise;
    private long sunset;
}
