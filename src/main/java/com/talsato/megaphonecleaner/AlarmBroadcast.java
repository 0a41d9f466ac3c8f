package com.talsato.megaphonecleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talsato.megaphonecleaner.ads.PrefsHelper;

public final class AlarmBroadcast extends BroadcastReceiver {
    /**
     * Sets the "booster" preference back to "1", so the phone can be optimized again.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        PrefsHelper.putString("booster", "1");
    }
}
