/*
 * Calls setFlags on the listener's MainActivity; InterstitialAdListener posts it with a delay.
 */
package com.sytenia.s20.launcher.activity;

class SetFlagsRunnable implements Runnable {
    final InterstitialAdListener listener;

    SetFlagsRunnable(InterstitialAdListener interstitialAdListener) {
        this.listener = interstitialAdListener;
    }

    @Override
    public void run() {
        this.listener.activity.setFlags();
    }
}
