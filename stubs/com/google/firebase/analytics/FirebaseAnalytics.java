package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

/**
 * Stand-in for Firebase Analytics, whose servers can't be had here: each event is written to
 * android.util.Log under the tag "FA" with its name and typed parameters, so the log shows what
 * was sent.
 */
public class FirebaseAnalytics {
    private static final String TAG = "FA";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            // The context is ignored here, whereas Firebase builds its instance from it.
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Logs e.g. "Logging event: name=level_up, params={level=3 (Integer), mode=hard (String)}".
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder();
        if (params != null) {
            for (String key : new TreeSet<>(params.keySet())) {
                Object value = params.get(key);
                text.append(text.length() == 0 ? "" : ", ").append(key).append('=').append(value)
                        .append(" (").append(value == null ? "null" : value.getClass().getSimpleName()).append(')');
            }
        }
        Log.i(TAG, "Logging event: name=" + name + ", params={" + text + "}");
    }
}
