package com.talsato.megaphonecleaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.talsato.megaphonecleaner.ads.AdHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * What the tests share. App classes keep their statics between tests run in one Robolectric
 * sandbox, so the ad state is put back as a fresh process has it.
 */
final class AppTestSupport {
    private AppTestSupport() {
    }

    static void resetAds() {
        AdHelper.setLastShowTime(0L);
        AdHelper.setLastNotifyTime(0L);
        for (AdHelper.AdController.AdSlot slot : new AdHelper.AdController.AdSlot[]{
                AdHelper.getLevel1Slot(), AdHelper.getLevel2Slot(), AdHelper.getLevel3Slot()}) {
            slot.setAd(null);
            slot.setStatus(AdHelper.AdController.AdLoadStatus.None);
        }
    }

    static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper, its clock in step with real time, until the activity starts another,
     * for 5 s at most (less than the splash's 12 s timeout). Returns that start, or null.
     */
    static Intent runUntilNextStart(Activity front) throws InterruptedException {
        for (int i = 0; i < 500 && shadowOf(front).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            idle(10);
        }
        return shadowOf(front).getNextStartedActivity();
    }

    /** Starts MainActivity and selects the tab at the given position. */
    static MainActivity openTab(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(position).select();
        idle(100);
        return main;
    }

    /** The text of the last toast, shown through the app's my_toast layout. */
    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView1)).getText().toString();
    }

    static <T extends View> T view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first TextView under root that shows the text, or null. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Installs an app as the package manager lists it to the app. */
    static void installApp(String packageName, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        info.applicationInfo.publicSourceDir = "/data/app/" + packageName + "/base.apk";
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(info);
        packages.setApplicationIcon(packageName, new ColorDrawable(Color.GREEN));
    }
}
