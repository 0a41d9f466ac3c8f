package com.talsato.megaphonecleaner;

import android.content.Context;
import android.provider.Settings;

public class PowerSaverManager {

    /**
     * Turns auto-rotation on or off. Needs the write-settings access that callers check first.
     */
    public static void setAutoRotation(Context context, boolean enabled) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
    }
}
