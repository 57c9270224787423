/*
 * On a failed banner load, empties the given container so no blank ad space is left on screen.
 */
package com.sytenia.s20.launcher.activity;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {
    final LinearLayout adContainer;
    final MainActivity activity;

    BannerAdListener(MainActivity mainActivity, LinearLayout linearLayout) {
        this.activity = mainActivity;
        this.adContainer = linearLayout;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        this.adContainer.removeAllViews();
    }
}
