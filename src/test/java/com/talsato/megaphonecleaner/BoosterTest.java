/*
 * Robolectric tests of the booster page on MainActivity. The first runs the optimize button
 * through scan, results, the already-optimized toast, and the alarm that allows another run. The
 * second checks that closing the screen ends the timer thread the page starts. State is read
 * through view ids and the "value" preference.
 */
package com.talsato.megaphonecleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talsato.megaphonecleaner.ads.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class BoosterTest {

    @Test
    public void optimizeScansShowsResultsAndWorksAgainAfterTheAlarm() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idle(100);
        // The RAM figures are checked by format only, since their values depend on the host.
        assertTrue(AppTestSupport.text(main, R.id.totalram).matches("[\\d.]+ (KB|MB|GB|TB)"));
        assertTrue(AppTestSupport.text(main, R.id.usedram).matches("\\d+ MB/ "));
        assertTrue(AppTestSupport.text(main, R.id.ramperct).matches("\\d+%"));

        View optimize = AppTestSupport.view(main, R.id.optbutton);
        optimize.performClick();
        assertEquals("SCANNING...", AppTestSupport.text(main, R.id.scanning));
        assertEquals(View.VISIBLE, AppTestSupport.view(main, R.id.scanlay).getVisibility());
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // The alarm must fire about 100 s from now, with 5 s of slack for test time.
        assertEquals(100000, alarm.getTriggerAtMs() - System.currentTimeMillis(), 5000);
        assertEquals(AlarmBroadcast.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Advancing 7.1 s is long enough in this test for the scan to end and the results layout
        // to show.
        AppTestSupport.idle(5000 + 2100);
        assertEquals("Optimized", ((TextView) optimize).getText().toString());
        assertEquals(View.VISIBLE, AppTestSupport.view(main, R.id.optimizelay).getVisibility());
        // The scan's counter overwrites neither the results nor the figure a new screen restores.
        String saved = PrefsHelper.getString("value", null);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The real 100 ms sleep gives the page's timer thread real time to run before the looper
        // is idled.
        Thread.sleep(100);
        AppTestSupport.idle(10);
        assertEquals(saved, AppTestSupport.text(main, R.id.centree));
        assertEquals(saved, AppTestSupport.text(again, R.id.centree));

        optimize.performClick();
        assertEquals("Phone Is Aleady Optimized", AppTestSupport.toastText());
        // Clicking on an optimized phone must not schedule a second alarm.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // Firing the alarm's PendingIntent runs AlarmBroadcast, which sets "booster" back to "1",
        // so the next click scans again.
        alarm.operation.send();
        AppTestSupport.idle(100);
        optimize.performClick();
        assertEquals(View.VISIBLE, AppTestSupport.view(main, R.id.scanlay).getVisibility());
        AppTestSupport.idle(5000 + 2100);
        assertEquals(View.VISIBLE, AppTestSupport.view(main, R.id.optimizelay).getVisibility());
    }

    private static Set<Thread> timerThreads() {
        // java.util.Timer names its threads "Timer-" plus a number, so the prefix picks them out.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    @Test
    public void leavingTheMainScreenStopsTheBoosterTimer() throws Exception {
        Set<Thread> before = timerThreads();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        Set<Thread> started = timerThreads();
        // Removing the threads that were alive before leaves only those this screen started.
        // Exactly one is expected.
        started.removeAll(before);
        assertEquals(1, started.size());

        screen.pause().stop().destroy();
        for (Thread timer : started) {
            // Waits up to 1 s for the thread to end after destroy.
            timer.join(1000);
            assertFalse(timer.isAlive());
        }
    }
}
