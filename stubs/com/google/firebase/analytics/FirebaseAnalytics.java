/*
 * Stand-in for the analytics service's FirebaseAnalytics (not served by any registry here): each
 * event and its parameters are written to the log.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder builder = new StringBuilder(name);
        for (String key : params.keySet()) {
            builder.append(' ').append(key).append('=').append(params.get(key));
        }
        Log.d("FirebaseAnalytics", builder.toString());
    }
}
