/*
 * Robolectric tests of AdHelper's three interstitial slots. Before each test, the shared static ad
 * state is reset and the helper is initialized with a live activity. Each test then gives the
 * slots unit labels and loads them. The tests check the order in which ads show, the five second
 * cooldown, and how load results fire the callback. Shows are counted as log lines under the
 * InterstitialAd tag.
 */
package com.talsato.megaphonecleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.talsato.megaphonecleaner.ads.AdHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    /**
     * Counts callback runs across each test.
     */
    private final AtomicInteger calls = new AtomicInteger();

    /**
     * Passed as a Kotlin function that returns Unit, so it must return Unit.INSTANCE.
     */
    private Unit count() {
        calls.incrementAndGet();
        return Unit.INSTANCE;
    }

    @Before
    public void freshAdState() {
        AppTestSupport.resetAds();
        AdHelper.Companion.initialize(Robolectric.buildActivity(BatterySaverActivity.class).setup().get());
    }

    private void loadAll(String level1, String level2, String level3) {
        AdHelper.getLevel1Slot().setLabel(level1);
        AdHelper.getLevel2Slot().setLabel(level2);
        AdHelper.getLevel3Slot().setLabel(level3);
        AdHelper.Companion.loadAllAds(this::count);
        // Idling the main looper for zero time runs the load results already posted, so the
        // callback count is settled before the asserts.
        AppTestSupport.idle(0);
    }

    private static long shows() {
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    @Test
    public void slotsAreShownInOrderOnceEachThenTheCallbackRunsAtOnce() {
        loadAll("u1", "u2", "u3");
        for (String unit : new String[]{"u1", "u2", "u3"}) {
            // Zeroing the last show time puts the cooldown aside, so each turn may show.
            AdHelper.setLastShowTime(0L);
            AdHelper.Companion.showAdWithCallback(this::count);
            assertEquals("Showing ad of unit " + unit, ShadowLog.getLogsForTag("InterstitialAd").get((int) shows() - 1).msg);
        }
        assertNull(AdHelper.getLevel1Slot().getAd());
        assertNull(AdHelper.getLevel3Slot().getAd());
        calls.set(0);
        AdHelper.setLastShowTime(0L);
        // With all three slots spent, no fourth ad shows, but the callback still runs once.
        AdHelper.Companion.showAdWithCallback(this::count);
        assertEquals(1, calls.get());
        assertEquals(3, shows());
    }

    @Test
    public void showingWithinFiveSecondsOfTheLastOnlyRunsTheCallback() {
        loadAll("u1", "u2", "u3");
        calls.set(0);
        // 3000 ms ago falls inside the five second window. Nothing shows, the level 1 ad stays
        // loaded, and only the callback runs.
        AdHelper.setLastShowTime(System.currentTimeMillis() - 3000);
        AdHelper.Companion.showAdWithCallback(this::count);
        assertEquals(1, calls.get());
        assertEquals(0, shows());
        assertNotNull(AdHelper.getLevel1Slot().getAd());
    }

    @Test
    public void loadResultsNotifyOnceWhenOneLoadsOrWhenAllHaveFailed() {
        // Empty labels make a slot fail. One success notifies once. Then, with level 2 cleared and
        // the notify time zeroed, three failures also notify exactly once.
        loadAll("", "u2", "");
        assertEquals(1, calls.get());

        AdHelper.setLastNotifyTime(0L);
        AdHelper.getLevel2Slot().setAd(null);
        calls.set(0);
        loadAll("", "", "");
        assertEquals(1, calls.get());
    }
}
