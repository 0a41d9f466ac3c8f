// Stand-in for the Facebook SDK's app events logger: an event goes to logcat, nowhere else.
package com.facebook.c0;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class g_2 {
    private static final String TAG = "AppEventsLogger";

    public static void a(Application application) {
        Log.d(TAG, "activated " + application.getPackageName());
    }

    public static g_2 i(Context context) {
        return new g_2();
    }

    public void h(String name, Bundle params) {
        Log.d(TAG, name + " " + params);
    }
}
