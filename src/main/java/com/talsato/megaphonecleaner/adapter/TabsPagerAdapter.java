package com.talsato.megaphonecleaner.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.talsato.megaphonecleaner.booster.BatterySaverFragment;
import com.talsato.megaphonecleaner.booster.BoosterFragment;
import com.talsato.megaphonecleaner.booster.CpuCoolerFragment;
import com.talsato.megaphonecleaner.booster.JunkCleanerFragment;

/**
 * One page per tab, in the order of MainActivity's tab icons. The pages set the title from
 * setUserVisibleHint, so the adapter keeps the behaviour that calls it.
 */
public class TabsPagerAdapter extends FragmentStatePagerAdapter {
    private final int tabCount;

    public TabsPagerAdapter(FragmentManager fragmentManager, int tabCount) {
        super(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new BoosterFragment();
            case 1:
                return new BatterySaverFragment();
            case 2:
                return new CpuCoolerFragment();
            default:
                return new JunkCleanerFragment();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
