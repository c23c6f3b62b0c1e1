/*
 * Keeps one static Firebase Analytics instance, set by init, and forwards named events with their
 * parameter bundles to it, so init must come first.
 */
package com.fenrivel.androidclient.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {

    private static FirebaseAnalytics mFirebaseAnalytics;

    public static void init(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static void trackFirebaseEvent(String event, Bundle params) {
        mFirebaseAnalytics.logEvent(event, params);
    }
}
