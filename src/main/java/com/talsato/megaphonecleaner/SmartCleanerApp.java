package com.talsato.megaphonecleaner;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.talsato.megaphonecleaner.ads.PrefsHelper;
import com.facebook.c0.g_2;
import com.facebook.j_2;

public final class SmartCleanerApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PrefsHelper.init(this);

        logAppActivation();

    }

    /**
     * Runs once per process start, from onCreate.
     */
    private void logAppActivation() {

        // Any failure in SDK setup or event logging is only logged, so app startup continues.
        try {

            // Set up Facebook SDK
            j_2.E(true);
            j_2.c();
            g_2.a(this);

            Bundle params = new Bundle();
            params.putString("fb_mobile_activate_app", "");
            logFacebookEvent2(getApplicationContext(), params);

        } catch (Exception e) {
            Log.e("d", "SmartCleanerAppLogData->logFacebookEvent(): ERROR\n", e);
        }
    }

    private void logFacebookEvent2(Context context, Bundle params) {
        g_2 logger = g_2.i(context);
        logger.h("fb_mobile_activate_app", params);
    }

}
