/*
 * Robolectric tests of the CPU cooler tab and the CpuManager screen it opens. Battery temperature
 * arrives as ACTION_BATTERY_CHANGED broadcasts in tenths of a degree. The tests check the normal
 * and overheated states, the listed apps, and the cooling countdown. They also check the static
 * overheatingApps list that CpuManager shrinks, and which installed apps the scan keeps.
 */
package com.talsato.megaphonecleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsato.megaphonecleaner.booster.CpuCoolerFragment;
import com.talsato.megaphonecleaner.model.AppInfoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CpuCoolerTest {

    private static void batteryAt(MainActivity main, int tenthsOfDegree) {
        // The extra is in tenths of a degree, so 402 shows as 40.2°C. The 100 ms idle lets the
        // registered receiver run.
        main.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", tenthsOfDegree));
        AppTestSupport.idle(100);
    }

    @Test
    public void hotBatteryListsAppsAndCoolDownStartsTheCooler() {
        AppTestSupport.installApp("com.example.game", "Game", false);
        AppTestSupport.installApp("com.example.chat", "Chat", false);
        MainActivity main = AppTestSupport.openTab(2);

        // 300 means 30.0°C, which must read NORMAL. The button then only shows a toast and starts
        // nothing.
        batteryAt(main, 300);
        assertEquals("NORMAL", AppTestSupport.text(main, R.id.showmain));
        AppTestSupport.view(main, R.id.coolbutton).performClick();
        assertEquals("CPU Temperature is Already Normal.", AppTestSupport.toastText());
        assertNull(shadowOf(main).getNextStartedActivity());

        batteryAt(main, 402);
        assertEquals("40.2°C", AppTestSupport.text(main, R.id.batterytemp));
        assertEquals("OVERHEATED", AppTestSupport.text(main, R.id.showmain));
        RecyclerView list = AppTestSupport.view(main, R.id.recycler_view);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.apptext)).getText().toString());
        }
        // The labels are sorted first because the row order is not asserted.
        assertEquals(List.of("Chat", "Game"), shown.stream().sorted().toList());

        AppTestSupport.view(main, R.id.coolbutton).performClick();
        Intent cooler = shadowOf(main).getNextStartedActivity();
        assertEquals(CpuManager.class.getName(), cooler.getComponent().getClassName());

        CpuManager cpuManager = Robolectric.buildActivity(CpuManager.class, cooler).setup().get();
        // After 5.5 s the cooler shows its cooled figure, and 2.1 s later the activity is
        // finishing.
        AppTestSupport.idle(5500);
        assertEquals("Cooled CPU to 25.3°C", AppTestSupport.text(cpuManager, R.id.cpucooler));
        AppTestSupport.idle(2100);
        assertTrue(cpuManager.isFinishing());
    }

    @Test
    public void leavingTheCoolerEarlyDropsItsPendingSteps() {
        // Three blank items are enough here. After 1 s the cooler has removed one, leaving 2.
        CpuCoolerFragment.overheatingApps = new ArrayList<>(List.of(new AppInfoItem(), new AppInfoItem(), new AppInfoItem()));
        ActivityController<CpuManager> cooler = Robolectric.buildActivity(CpuManager.class).setup();
        AppTestSupport.idle(1000);
        assertEquals(2, CpuCoolerFragment.overheatingApps.size());

        // Destroying the screen must drop its pending steps. Eight more seconds pass, the list
        // stays at 2, and the screen never finishes.
        cooler.pause().stop().destroy();
        AppTestSupport.idle(8000);
        assertEquals(2, CpuCoolerFragment.overheatingApps.size());
        assertFalse(cooler.get().isFinishing());
    }

    @Test
    public void scanSkipsThisAppAndSystemAppsAndStopsAtSix() {
        Application app = RuntimeEnvironment.getApplication();
        // Giving this app's own package an icon makes it listed like the others, so the test can
        // show that the scan leaves it out.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new ColorDrawable(Color.RED));
        // One system app and eight user apps are installed. All six kept items start with "App ",
        // so the system app and this app are dropped and the scan stops at six.
        AppTestSupport.installApp("com.example.a.system", "System", true);
        for (int i = 1; i <= 8; i++) {
            AppTestSupport.installApp("com.example.app" + i, "App " + i, false);
        }
        batteryAt(AppTestSupport.openTab(2), 402);

        assertEquals(6, CpuCoolerFragment.overheatingApps.size());
        for (AppInfoItem item : CpuCoolerFragment.overheatingApps) {
            assertTrue(item.getLabel().startsWith("App "));
        }
    }
}
