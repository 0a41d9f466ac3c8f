// Stand-in for Firebase Analytics' accessor.
package com.google.firebase.analytics.ktx;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class a_2 {
    public static FirebaseAnalytics b(com.google.firebase.ktx.a_2 firebase) {
        return new FirebaseAnalytics();
    }
}
