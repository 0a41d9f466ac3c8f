package com.talsato.megaphonecleaner;

import android.os.Bundle;

/**
 * Shown once UltraPowerSaverActivity has applied the power settings.
 */
public class BatterySaverActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_saver_on);
    }
}
