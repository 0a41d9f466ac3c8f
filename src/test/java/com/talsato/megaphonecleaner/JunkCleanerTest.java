/*
 * Robolectric tests of the junk cleaner tab, its ScanningJunk screen and JunkAlarmBroadcast. The
 * tab's total must equal the sum of its four category sizes. The button passes that total to the
 * scan as the "junk" string extra, marks the tab clean, and schedules a ten minute alarm. The
 * alarm, even with no screen open, turns junk back on in the preferences.
 */
package com.talsato.megaphonecleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanerTest {

    private static int megabytes(MainActivity main, int id) {
        // Category texts read like "12 MB". Stripping the suffix leaves a number that can be
        // summed.
        return Integer.parseInt(AppTestSupport.text(main, id).replace(" MB", ""));
    }

    @Test
    public void cleanStartsTheScanMarksItCleanAndSetsTheAlarm() throws Exception {
        MainActivity main = AppTestSupport.openTab(3);
        int total = megabytes(main, R.id.cachetext) + megabytes(main, R.id.temptext)
                + megabytes(main, R.id.residuetext) + megabytes(main, R.id.systemtext);
        assertEquals(total + " MB", AppTestSupport.text(main, R.id.maintext));

        AppTestSupport.view(main, R.id.mainbutton).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanningJunk.class.getName(), scan.getComponent().getClassName());
        // The total travels as a string, so 80 goes as "80".
        assertEquals(String.valueOf(total), scan.getStringExtra("junk"));

        // Two seconds later the same tab must read CRYSTAL CLEAR.
        AppTestSupport.idle(2000);
        assertEquals("CRYSTAL CLEAR", AppTestSupport.text(main, R.id.maintext));
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // 600000 ms is ten minutes, with 5 s of slack.
        assertEquals(600000, alarm.getTriggerAtMs() - System.currentTimeMillis(), 5000);
        assertEquals(JunkAlarmBroadcast.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        AppTestSupport.view(main, R.id.mainbutton).performClick();
        assertEquals("No Junk Files ALready Cleaned.", AppTestSupport.toastText());
    }

    @Test
    public void alarmInANewProcessBringsJunkBack() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The broadcast is sent before any activity exists, as in a new process. The flag is read
        // straight from the preference file named after the package plus ".preference".
        app.sendBroadcast(new Intent(app, JunkAlarmBroadcast.class));
        AppTestSupport.idle(100);
        assertEquals("1", app.getSharedPreferences(app.getPackageName() + ".preference", Context.MODE_PRIVATE).getString("junk", null));
    }

    @Test
    public void scanShowsAppRowsOnItsScheduleThenTheTotalAndFinishes() {
        AppTestSupport.installApp("com.example.game", "Game", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanningJunk.class).putExtra("junk", "80");
        ScanningJunk scan = Robolectric.buildActivity(ScanningJunk.class, intent).setup().get();
        RecyclerView rows = AppTestSupport.view(scan, R.id.recycler_view);

        // At 4.1 s four labelled rows show. By 7.1 s one is left, and by 8.1 s none, with the
        // total taken from the "80" extra.
        AppTestSupport.idle(4100);
        assertEquals(4, rows.getAdapter().getItemCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertFalse(((TextView) rows.getChildAt(i).findViewById(R.id.apptext)).getText().toString().isEmpty());
        }
        AppTestSupport.idle(3000);
        assertEquals(1, rows.getAdapter().getItemCount());
        AppTestSupport.idle(1000);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals("80 MB of Junk Files Are Cleared", AppTestSupport.text(scan, R.id.scanning));
        // The screen finishes 2.1 s after the total appears.
        AppTestSupport.idle(2100);
        assertTrue(scan.isFinishing());
    }
}
