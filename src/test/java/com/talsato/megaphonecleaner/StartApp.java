package com.talsato.megaphonecleaner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the README's start command runs it (start.sh). Robolectric is the Android host: it
 * creates the Application from the manifest, then this starts the manifest's launcher activity
 * and each activity that comes to the front after it, printing the texts each shows, until
 * MainActivity is in front.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity front = bringToFront(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        while (!(front instanceof MainActivity)) {
            Intent next = AppTestSupport.runUntilNextStart(front);
            if (next == null) {
                throw new IllegalStateException(front.getClass().getSimpleName() + " started nothing");
            }
            front = bringToFront(next);
        }
    }

    private static Activity bringToFront(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        AppTestSupport.idle(100);
        System.out.println("== " + type.getSimpleName());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TabLayout) {
            System.out.println("   [" + ((TabLayout) view).getTabCount() + " tabs]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
