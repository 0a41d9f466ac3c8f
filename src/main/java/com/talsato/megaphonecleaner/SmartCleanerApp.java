/*
 * Runs once when the app process starts. It sets up PrefsHelper with the application, then
 * initializes the Facebook SDK, marks the app as activated and logs an activation event.
 */
package com.talsato.megaphonecleaner;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.talsato.megaphonecleaner.ads.PrefsHelper;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public final class SmartCleanerApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PrefsHelper.init(this);

        logAppActivation();

    }

    private void logAppActivation() {

        // Any exception from the SDK calls is logged and swallowed, so a Facebook failure does not
        // stop app startup.
        try {

            // Set up Facebook SDK
            FacebookSdk.setAutoInitEnabled(true);
            FacebookSdk.fullyInitialize();
            AppEventsLogger.activateApp(this);

            Bundle params = new Bundle();
            params.putString("fb_mobile_activate_app", "");
            logFacebookEvent2(getApplicationContext(), params);

        } catch (Exception e) {
            Log.e("d", "SmartCleanerAppLogData->logFacebookEvent(): ERROR\n", e);
        }
    }

    /**
     * Sends the event through a new AppEventsLogger bound to the given context.
     */
    private void logFacebookEvent2(Context context, Bundle params) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("fb_mobile_activate_app", params);
    }

}
