// Stand-in for Firebase Analytics' accessor.
package com.google.firebase.analytics.ktx;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.ktx.Firebase;

public final class AnalyticsKt {
    public static FirebaseAnalytics getAnalytics(Firebase firebase) {
        // This stub gives a new instance on each call, unlike Firebase, which returns one shared
        // instance.
        return new FirebaseAnalytics();
    }
}
