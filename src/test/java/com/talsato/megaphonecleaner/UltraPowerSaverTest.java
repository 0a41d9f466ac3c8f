/*
 * Robolectric tests for the ultra power saver screen. Each test opens the screen from the
 * battery-saver page's button with rotation, master sync, Bluetooth and Wi-Fi switched on, calls
 * AppTestSupport.idle(1000 + 3100), and then checks the outcome. allowWriteSettings sets the
 * write-settings app op before the screen starts, and that choice decides the path. When it is
 * granted, the settings are written, BatterySaverActivity is started and the screen finishes. When
 * it is refused, the screen first opens the system write-settings page and applies everything only
 * after it returns. assertSettingsApplied holds the checks that both paths share.
 */
package com.talsato.megaphonecleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UltraPowerSaverTest {
    /**
     * These are the ids of the five step labels; once the ring is full, the first test expects
     * each of them to be white.
     */
    private static final int[] STEPS = {R.id.ist, R.id.sec, R.id.thi, R.id.fou, R.id.fif};

    /** Grants or refuses write-settings access, as the system settings screen does. */
    private static void allowWriteSettings(boolean allowed) {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the write-settings app op for this app's uid and package; a refusal uses
        // MODE_ERRORED.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** Starts the ultra power saver from the battery-saver page's button. */
    private static ActivityController<UltraPowerSaverActivity> startFromBatteryPage() {
        // Tab 1 is the battery-saver page whose ultrabutton opens the screen.
        MainActivity main = AppTestSupport.openTab(1);
        AppTestSupport.view(main, R.id.ultrabutton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The click must have started UltraPowerSaverActivity, and the same intent is reused below
        // to build it, so the screen receives exactly what the page sent.
        assertEquals(UltraPowerSaverActivity.class.getName(), intent.getComponent().getClassName());
        // Each setting the saver should turn off is switched on first, so the later asserts prove
        // a change rather than a default value.
        Settings.System.putInt(main.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        ContentResolver.setMasterSyncAutomatically(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        ((WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        // setup() takes the activity through create, start and resume, so its timers begin from
        // here.
        return Robolectric.buildActivity(UltraPowerSaverActivity.class, intent).setup();
    }

    private static void assertSettingsApplied(Activity activity) throws Exception {
        // The brightness is written as 20 on the 0 to 255 system scale.
        assertEquals(20, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0, Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        // This reads the next started activity, so any earlier start must already have been
        // consumed or cleared.
        assertEquals(BatterySaverActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ringFillsLightsTheStepsAndAppliesTheSettings() throws Exception {
        allowWriteSettings(true);
        UltraPowerSaverActivity saver = startFromBatteryPage().get();
        AppTestSupport.idle(1000 + 3100);

        assertEquals("100%", AppTestSupport.text(saver, R.id.completion));
        for (int step : STEPS) {
            assertEquals(Color.WHITE, ((TextView) saver.findViewById(step)).getCurrentTextColor());
        }
        assertSettingsApplied(saver);
        // Bluetooth and Wi-Fi are checked only on the granted path, not in the shared helper.
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertFalse(((WifiManager) saver.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
    }

    @Test
    public void withoutWriteSettingsItAsksAndAppliesOnReturn() throws Exception {
        allowWriteSettings(false);
        ActivityController<UltraPowerSaverActivity> screen = startFromBatteryPage();
        UltraPowerSaverActivity saver = screen.get();
        AppTestSupport.idle(1000 + 3100);

        // A refusal must lead to startActivityForResult with the write-settings action and request
        // code 1, while the screen stays open.
        ShadowActivity.IntentForResult asked = shadowOf(saver).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.intent.getAction());
        assertEquals(1, asked.requestCode);
        assertFalse(saver.isFinishing());
        // Clearing here means assertSettingsApplied later sees only the start made after the
        // return.
        shadowOf(saver).clearNextStartedActivities();

        // Back from the settings screen: the result comes first, then onResume, which starts nothing more.
        screen.pause().stop();
        // Granting while the screen is stopped acts as the user switching the permission on in the
        // settings page. The result passed below is RESULT_CANCELED, so the test requires the
        // screen to act on the permission itself rather than on the result code.
        allowWriteSettings(true);
        screen.restart();
        shadowOf(saver).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        screen.resume();
        assertSettingsApplied(saver);
        // The BatterySaverActivity start taken by assertSettingsApplied must be the only one.
        assertNull(shadowOf(saver).getNextStartedActivity());
    }
}
