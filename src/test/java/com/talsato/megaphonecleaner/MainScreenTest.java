/*
 * Robolectric test of MainActivity's four tabs and its pager. It checks that the page classes
 * match the adapter order, that selecting a tab moves the pager and sets the shared title, and
 * that a view reading "Intro" appears on the first launch only.
 */
package com.talsato.megaphonecleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talsato.megaphonecleaner.booster.BatterySaverFragment;
import com.talsato.megaphonecleaner.booster.BoosterFragment;
import com.talsato.megaphonecleaner.booster.CpuCoolerFragment;
import com.talsato.megaphonecleaner.booster.JunkCleanerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void tabsMoveThePagerAndSetTheTitleAndTheIntroShowsOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idle(100);
        TabLayout tabs = AppTestSupport.view(main, R.id.tab_layout);
        ViewPager pager = AppTestSupport.view(main, R.id.pager);
        assertEquals(4, tabs.getTabCount());
        assertEquals(4, pager.getAdapter().getCount());
        // All four pages are expected in the fragment manager, in tab order.
        List<Fragment> pages = main.getSupportFragmentManager().getFragments();
        Class<?>[] expected = {BoosterFragment.class, BatterySaverFragment.class, CpuCoolerFragment.class, JunkCleanerFragment.class};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], pages.get(i).getClass());
        }
        assertEquals("Charge Booster", AppTestSupport.text(main, R.id.name));

        String[] titles = {"Charge Booster", "Battery Saver", "CPU Cooler", "Junk Cleaner"};
        // Tabs are visited out of order (2, 3, 1, 0), so each title must come from the page just
        // selected.
        for (int i : new int[]{2, 3, 1, 0}) {
            tabs.getTabAt(i).select();
            AppTestSupport.idle(100);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(titles[i], AppTestSupport.text(main, R.id.name));
        }

        assertNotNull(AppTestSupport.findText(main.getWindow().getDecorView(), "Intro"));
        // A second launch must skip the intro, so the shown-once mark has to outlive the first
        // activity.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(AppTestSupport.findText(second.getWindow().getDecorView(), "Intro"));
    }
}
