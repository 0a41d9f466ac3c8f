/*
 * Stores "1" under the "junk" key through PrefsHelper on every broadcast received, without reading
 * the intent.
 */
package com.talsato.megaphonecleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talsato.megaphonecleaner.ads.PrefsHelper;

public final class JunkAlarmBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PrefsHelper.putString("junk","1");
    }
}
