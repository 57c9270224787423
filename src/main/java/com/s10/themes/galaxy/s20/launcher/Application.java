/*
 * Runs the parent application's startup first, then passes this application to
 * AppsFlyerController.initAppsFlyer.
 */
package com.s10.themes.galaxy.s20.launcher;

import com.s10.themes.galaxy.s20.launcher.appsflyer.AppsFlyerController;

public class Application extends com.sytenia.s20.launcher.FileExplorerApp {
    @Override
    public void onCreate() {
        super.onCreate();
        AppsFlyerController.initAppsFlyer(this);
    }
}
