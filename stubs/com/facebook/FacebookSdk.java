// Stand-in for the Facebook SDK, an ad-measurement service no registry here serves.
package com.facebook;

public final class FacebookSdk {
    private static boolean autoInitEnabled;

    public static void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public static void fullyInitialize() {
        android.util.Log.d("FacebookSdk", "initialized, auto init " + autoInitEnabled);
    }
}
