package com.talsato.megaphonecleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class BoosterTest {

    @Test
    public void optimizeScansShowsResultsAndWorksAgainAfterTheAlarm() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idle(100);
        assertTrue(AppTestSupport.text(main, R.id.totalram).matches("[\\d.]+ (KB|MB|GB|TB)"));
        assertTrue(AppTestSupport.text(main, R.id.usedram).matches("\\d+ MB/ "));
        assertTrue(AppTestSupport.text(main, R.id.ramperct).matches("\\d+%"));

        View optimize = AppTestSupport.view(main, R.id.optbutton);
        optimize.performClick();
        assertEquals("SCANNING...", AppTestSupport.text(main, R.id.scanning));
        assertEquals(View.VISIBLE, AppTestSupport.view(main, R.id.scanlay).getVisibility());
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(100000, alarm.getTriggerAtMs() - System.currentTimeMillis(), 5000);
        assertEquals(AlarmBroadcast.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        AppTestSupport.idle(5000 + 2100);
        assertEquals("Optimized", ((TextView) optimize).getText().toString());
        assertEquals(View.VISIBLE, AppTestSupport.view(main, R.id.optimizelay).getVisibility());

        optimize.performClick();
        assertEquals("Phone Is Aleady Optimized", AppTestSupport.toastText());
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        alarm.operation.send();
        AppTestSupport.idle(100);
        optimize.performClick();
        assertEquals(View.VISIBLE, AppTestSupport.view(main, R.id.scanlay).getVisibility());
    }
}
