/*
 * Second page of MainActivity's pager. It inflates the battery saver layout and makes its one
 * button open UltraPowerSaverActivity. When the pager marks the page visible, it writes the page
 * title into MainActivity's static title view.
 */
package com.talsato.megaphonecleaner.booster;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.talsato.megaphonecleaner.MainActivity;
import com.talsato.megaphonecleaner.R;
import com.talsato.megaphonecleaner.UltraPowerSaverActivity;

/**
 * Battery saver page: its one button starts the ultra power saver.
 */
public class BatterySaverFragment extends Fragment {

    public BatterySaverFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.battery_saver_page, container, false);
        // The intent is built from getActivity() when the button is clicked, not when the view is
        // created.
        rootView.findViewById(R.id.ultrabutton).setOnClickListener(
                view -> startActivity(new Intent(getActivity(), UltraPowerSaverActivity.class)));
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager also calls this with false as the page leaves view. Only the visible page
        // writes the title, so the newest visible page wins.
        if (isVisibleToUser) {
            MainActivity.nameText.setText("Battery Saver");
        }
    }
}
