// Stand-in for the Flurry remote config SDK (not served by any registry; no config server is called):
// a fetch finds no remote values, so once activated every key reads its in-app default.
package com.flurry.android;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class FlurryConfig {
    private static final FlurryConfig INSTANCE = new FlurryConfig();
    private final List<FlurryConfigListener> listeners = new ArrayList<>();

    public static FlurryConfig getInstance() {
        return INSTANCE;
    }

    public void registerListener(FlurryConfigListener listener) {
        listeners.add(listener);
    }

    public void fetchConfig() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (FlurryConfigListener listener : new ArrayList<>(listeners)) listener.onFetchSuccess();
        });
    }

    public boolean activateConfig() {
        for (FlurryConfigListener listener : new ArrayList<>(listeners)) listener.onActivateComplete(false);
        return true;
    }

    public String getString(String key, String defaultValue) {
        return defaultValue;
    }
}
