/*
 * After an interstitial closes, requests the next one, may offer a remove-ads dialog, and calls
 * MainActivity.setFlags 600 ms later.
 */
package com.sytenia.s20.launcher.activity;

import com.sytenia.s20.launcher.f.AdRemoveDialog;
import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {
    final MainActivity activity;

    InterstitialAdListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        this.activity.requestNewInterstitial();
        // The dialog shows unless the showRemoveAdDialog preference has been set to false.
        if (this.activity.sharedPreferences.getBoolean("showRemoveAdDialog", true))
            new AdRemoveDialog(this.activity, "Remove Ads", "Do you want to remove ads?", "no_ads", this.activity.editor).showDialog();
        this.activity.grid_layout.postDelayed(new SetFlagsRunnable(this), 600L);
    }
}
