/*
 * Holds a MainActivity reference and defines no behaviour.
 */
package com.sytenia.s20.launcher.activity;

class MainActivityRef {
    final MainActivity activity;

    MainActivityRef(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
