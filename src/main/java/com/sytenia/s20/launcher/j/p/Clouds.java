/*
 * Serializable holder of one cloudiness value, without accessors.
 */
package com.sytenia.s20.launcher.j.p;

import java.io.Serializable;

/** Cloudiness in percent. */
public class Clouds implements Serializable {
    private int all;
}
