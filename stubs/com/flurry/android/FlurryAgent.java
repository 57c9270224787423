// Stand-in for the Flurry analytics SDK (not served by any registry; no analytics server is called):
// sessions, events and errors go to the log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static int logLevel = Log.WARN;
    private static boolean logEnabled;

    public static void logEvent(String eventId) {
        log("event: " + eventId);
    }

    public static void onError(String errorId, String message, String errorClass) {
        Log.e(TAG, "error " + errorId + ": " + message + " (" + errorClass + ")");
    }

    private static void log(String message) {
        if (logEnabled) Log.println(logLevel, TAG, message);
    }

    public static class Builder {
        private boolean logEnabled;
        private int logLevel = Log.WARN;
        private long continueSessionMillis = 10000;
        private boolean captureUncaughtExceptions;

        public Builder withLogEnabled(boolean enabled) {
            this.logEnabled = enabled;
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            this.captureUncaughtExceptions = capture;
            return this;
        }

        public Builder withContinueSessionMillis(long millis) {
            this.continueSessionMillis = millis;
            return this;
        }

        public Builder withLogLevel(int level) {
            this.logLevel = level;
            return this;
        }

        /**
         * Only copies the log settings and logs one line; the session and crash-capture settings
         * are just printed, whereas Flurry's build starts the SDK and, with crash capture on,
         * reports uncaught exceptions.
         */
        public void build(Context context, String apiKey) {
            FlurryAgent.logEnabled = logEnabled;
            FlurryAgent.logLevel = logLevel;
            log("session started for " + apiKey + ", continues " + continueSessionMillis
                    + " ms in the background, crash capture " + captureUncaughtExceptions);
        }
    }
}
