/*
 * Sets up the main screen as four icon tabs kept in step with a ViewPager whose TabsPagerAdapter
 * gets one page per tab. onCreate adds the tabs before it calls setupSpotlight, which needs tab 0,
 * and before it builds the pager from the tab count. Swipes move the selected tab, and taps move
 * the pager. onDestroy writes "0" to four button preference keys.
 */
package com.talsato.megaphonecleaner;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talsato.megaphonecleaner.adapter.TabsPagerAdapter;
import com.talsato.megaphonecleaner.ads.PrefsHelper;
import com.wooplr.spotlight.SpotlightView;

import java.util.Objects;

public class MainActivity extends BaseActivity {
    /**
     * Static, so each onCreate reassigns it and it can be read without an instance. It points at
     * the view of the most recently created MainActivity.
     */
    public static TextView nameText;
    TabLayout tabLayout;

    /**
     * Shows an intro overlay aimed at the first tab's view. It reads the tabLayout field, so
     * onCreate must assign it and add the tabs first. With no tab at index 0, requireNonNull
     * throws NullPointerException.
     */
    private void setupSpotlight() {
        SpotlightView.Builder builder = new SpotlightView.Builder(this).introAnimationDuration(400L)
                .performClick(true).fadeinTextDuration(400L).headingTvColor(Color.parseColor("#eb273f"))
                .headingTvSize(32).headingTvText("Intro").subHeadingTvColor(Color.parseColor("#ffffff"))
                .subHeadingTvSize(16).subHeadingTvText(
                        "Use this tab buttons to switch between different features!\nThank you!.")
                .maskColor(Color.parseColor("#dc000000"));
        TabLayout.Tab firstTab = this.tabLayout.getTabAt(0);
        Objects.requireNonNull(firstTab);
        builder.target(firstTab.view).lineAnimDuration(400L).lineAndArcColor(Color.parseColor("#eb273f"))
                .dismissOnTouch(true).dismissOnBackPress(true).enableDismissAfterShown(true).usageId("0")
                .show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        this.tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        Thread.getDefaultUncaughtExceptionHandler();
        nameText = (TextView) findViewById(R.id.name);
        // Finds the same view as the field, so the tabs added through this local are the ones
        // setupSpotlight sees.
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.phonebooster));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.battery_saver));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.cooler));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.cleaner));
        // 0 is TabLayout.GRAVITY_FILL, which spreads the four tabs across the full width.
        tabLayout.setTabGravity(0);
        setupSpotlight();
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        // A limit of 4 covers all four pages, so no page is destroyed when the user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including one caused by a configuration change, so these keys go
        // back to "0" even when the activity is about to be recreated.
        PrefsHelper.putString("button1", "0");
        PrefsHelper.putString("button2", "0");
        PrefsHelper.putString("button3", "0");
        PrefsHelper.putString("button4", "0");
    }
}
