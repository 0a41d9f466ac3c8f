/*
 * Robolectric tests of SplashActivity's start-up path. A local HTTP server plays the ad config
 * endpoint, and its address goes to the app through the adunit.base.url system property. Each test
 * sets what the server serves, runs the splash until it starts an activity, and checks that
 * MainActivity opens once. The cases are a served config, a server that is down, and a non-JSON
 * answer. After a served config, the slots must carry the served unit ids. After a non-JSON
 * answer, they must be emptied.
 */
package com.talsato.megaphonecleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.talsato.megaphonecleaner.ads.AdHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** What the config server answers; null drops the connection, as a server that is down. */
    private static volatile String served;
    private static HttpServer server;

    @Before
    public void startConfigServer() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/api/cleaner_adunit.php", exchange -> {
                // With no body set, the exchange closes without response headers, so the app sees
                // a failed request.
                if (served != null) {
                    byte[] body = served.getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                exchange.close();
            });
            server.start();
            // The property carries the port the server picked.
            System.setProperty("adunit.base.url", "http://127.0.0.1:" + server.getAddress().getPort());
        }
        // Ad state is reset before every test because the slots are static and survive between
        // tests.
        AppTestSupport.resetAds();
    }

    /** The 12 s timeout is removed once MainActivity is started, and opens no second one. */
    private static void assertNoSecondMain(SplashActivity splash) {
        // A next task time of zero means nothing is queued, so the timeout is gone. Idling 13 s
        // then proves there is no late start.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashAppliesServedConfigShowsAnAdAndOpensMainOnce() throws Exception {
        // The activation event must already be logged before the splash is built.
        assertTrue(AppTestSupport.logged("AppEventsLogger", "fb_mobile_activate_app"));
        // The served body comes from the stub file under stubs/server, which holds the three stub
        // unit ids checked below.
        served = new String(Files.readAllBytes(Paths.get("stubs/server/api/cleaner_adunit.php")), StandardCharsets.UTF_8);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main = AppTestSupport.runUntilNextStart(splash);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("stub-level-1-unit", AdHelper.getLevel1Slot().getLabel());
        assertEquals("stub-level-2-unit", AdHelper.getLevel2Slot().getLabel());
        assertEquals("stub-level-3-unit", AdHelper.getLevel3Slot().getLabel());
        // The level 1 ad must show and close before MainActivity opens.
        assertTrue(AppTestSupport.logged("InterstitialAd", "stub-level-1-unit"));
        assertTrue(AppTestSupport.logged(AdHelper.getTag(), "Ad is closing"));
        assertTrue(splash.isFinishing());
        assertNoSecondMain(splash);
    }

    @Test
    public void splashOpensMainWhenTheServerIsDown() throws Exception {
        served = null;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), AppTestSupport.runUntilNextStart(splash).getComponent().getClassName());
        assertNoSecondMain(splash);
    }

    @Test
    public void splashOpensMainWhenTheServerSendsNoConfig() throws Exception {
        // An HTML page is not a JSON object. The stale label must then be emptied and the
        // all-failed line logged.
        served = "<html>maintenance</html>";
        AdHelper.getLevel1Slot().setLabel("stale-unit");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), AppTestSupport.runUntilNextStart(splash).getComponent().getClassName());
        assertEquals("", AdHelper.getLevel1Slot().getLabel());
        assertTrue(AppTestSupport.logged(AdHelper.getTag(), "All ads are failed"));
        assertNoSecondMain(splash);
    }
}
