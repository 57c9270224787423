/*
 * Holds a ThemeListFragment together with the url and screen strings given to it.
 */
package com.sytenia.s20.launcher.g;

class ThemeListArgs {
    final ThemeListFragment outer;
    final String url;
    final String screen;

    ThemeListArgs(ThemeListFragment outer, String url, String screen) {
        this.outer = outer;
        this.url = url;
        this.screen = screen;
    }
}
