// Stand-in for the Facebook SDK, an ad-measurement service no registry here serves.
package com.facebook;

public final class j_2 {
    private static boolean autoInitEnabled;

    public static void E(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public static void c() {
        android.util.Log.d("FacebookSdk", "initialized, auto init " + autoInitEnabled);
    }
}
