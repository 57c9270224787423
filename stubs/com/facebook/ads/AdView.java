// Stand-in for the Audience Network SDK (not served by any registry; no ad server is called): a view
// that, once loaded with a placement, shows a labelled test-ad box of its height.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                if (adListener != null) adListener.onError(this, AdError.NO_FILL);
                return;
            }
            removeAllViews();
            TextView label = new TextView(getContext());
            label.setText("Test ad: Audience Network " + adSize.name() + " " + placementId);
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(Color.rgb(59, 89, 152));
            label.setGravity(Gravity.CENTER);
            float density = getResources().getDisplayMetrics().density;
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (adSize.height * density)));
            if (adListener != null) adListener.onAdLoaded(this);
        });
    }
}
