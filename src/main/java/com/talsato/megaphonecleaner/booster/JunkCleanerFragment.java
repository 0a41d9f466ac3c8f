/*
 * Shows a junk-cleaner screen whose state comes from the "junk" preference: "1", which is also the
 * default when unset, means junk is pending, and any other value means already cleaned. In the
 * pending state onCreateView shows four category sizes drawn at random, not measured, and their
 * sum. The clean button then opens ScanningJunk with that total, and two seconds later markCleaned
 * shows zeros, stores "0" and schedules a JunkAlarmBroadcast. Pressing the button in the cleaned
 * state shows a toast and stores "1".
 */
package com.talsato.megaphonecleaner.booster;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.talsato.megaphonecleaner.JunkAlarmBroadcast;
import com.talsato.megaphonecleaner.MainActivity;
import com.talsato.megaphonecleaner.R;
import com.talsato.megaphonecleaner.ScanningJunk;
import com.talsato.megaphonecleaner.ads.PrefsHelper;
import com.talsato.megaphonecleaner.ads.ToastHelper;

import java.util.Random;

public class JunkCleanerFragment extends Fragment {

    View rootView;

    ImageView cleanerIcon;
    Button cleanButton;
    TextView mainText, cacheLabel, tempLabel, residueLabel, systemLabel;
    TextView cacheSizeText, tempSizeText, residueSizeText, systemSizeText;
    /**
     * Sum of the four random sizes, passed to ScanningJunk; it stays 0 when the cleaned branch
     * runs.
     */
    int junkTotal;


    public JunkCleanerFragment() {

    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.junk_cleaner, viewGroup, false);
        cleanerIcon = this.rootView.findViewById(R.id.mainbrush);
        cleanButton = this.rootView.findViewById(R.id.mainbutton);
        cacheSizeText = this.rootView.findViewById(R.id.cache);
        tempSizeText = this.rootView.findViewById(R.id.temp);
        residueSizeText = this.rootView.findViewById(R.id.residue);
        systemSizeText = this.rootView.findViewById(R.id.system);
        mainText = this.rootView.findViewById(R.id.maintext);
        cacheLabel = this.rootView.findViewById(R.id.cachetext);
        tempLabel = this.rootView.findViewById(R.id.temptext);
        residueLabel = this.rootView.findViewById(R.id.residuetext);
        systemLabel = this.rootView.findViewById(R.id.systemtext);
        try {
            // A missing preference reads as "1", so a first launch shows the pending state.
            if (PrefsHelper.getString("junk", "1").equals("1")) {
                cleanerIcon.setImageResource(R.drawable.junk_cleaner_static);
                cleanButton.setBackgroundResource(R.drawable.fill_button);
                cleanButton.setText("Clean");
                // Ranges are cache 5–24, temp 10–24, residue 15–44 and system 10–34, so the total
                // is 40–126; e.g. 12 + 18 + 30 + 20 shows "80 MB".
                int cacheSize = new Random().nextInt(20) + 5;
                int tempSize = new Random().nextInt(15) + 10;
                int residueSize = new Random().nextInt(30) + 15;
                int systemSize = new Random().nextInt(25) + 10;
                junkTotal = cacheSize + tempSize + residueSize + systemSize;
                mainText.setText(junkTotal + " MB");
                mainText.setTextColor(Color.parseColor("#F22938"));
                cacheLabel.setText(cacheSize + " MB");
                cacheLabel.setTextColor(Color.parseColor("#F22938"));
                tempLabel.setText(tempSize + " MB");
                tempLabel.setTextColor(Color.parseColor("#F22938"));
                residueLabel.setText(residueSize + " MB");
                residueLabel.setTextColor(Color.parseColor("#F22938"));
                systemLabel.setText(systemSize + " MB");
                systemLabel.setTextColor(Color.parseColor("#F22938"));
            } else {
                cleanerIcon.setImageResource(R.drawable.junk_cleaner_static);
                cleanButton.setBackgroundResource(R.drawable.unfill_button);
                cleanButton.setText("Cleaned");
                mainText.setText("CRYSTAL CLEAR");
                mainText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                cacheLabel.setText("0 MB");
                cacheLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                tempLabel.setText("0 MB");
                tempLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                residueLabel.setText("0 MB");
                residueLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                systemLabel.setText("0 MB");
                systemLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            }
        } catch (Exception ignored) {

        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        if (z) {
            MainActivity.nameText.setText("Junk Cleaner");
        }
    }

    private void onCleanClick(View view) {
        // Checks the stored preference, not what the screen shows, so the two can disagree after
        // the else branch stores "1".
        if (PrefsHelper.getString("junk", "1").equals("1")) {
            Intent intent = new Intent(getActivity(), ScanningJunk.class);
            // The total is sent as a String extra, e.g. "80".
            intent.putExtra("junk", junkTotal + "");
            startActivity(intent);
            new Handler().postDelayed(this::markCleaned, 2000);
        } else
            {
            // Storing "1" does not refresh this screen; random sizes appear again only when
            // onCreateView runs next.
            ToastHelper.showToast(this,"No Junk Files ALready Cleaned.");
            PrefsHelper.putString("junk", "1");
        }
    }

    /**
     * Runs two seconds after ScanningJunk starts and makes the screen match the cleaned branch of
     * onCreateView.
     */
    private void markCleaned() {
        cleanerIcon.setImageResource(R.drawable.junk_cleaner_static);
        cleanButton.setBackgroundResource(R.drawable.unfill_button);
        cleanButton.setText("Cleaned");
        mainText.setText("CRYSTAL CLEAR");
        mainText.setTextColor(Color.parseColor("#8e36ec"));
        cacheLabel.setText("0 MB");
        cacheLabel.setTextColor(Color.parseColor("#FFFFFF"));
        tempLabel.setText("0 MB");

            tempLabel.setTextColor(Color.parseColor("#FFFFFF"));
        residueLabel.setText("0 MB");
        residueLabel.setTextColor(Color.parseColor("#FFFFFF"));

        systemLabel.setText("0 MB");
        systemLabel.setTextColor(Color.parseColor("#FFFFFF"));
        // Stored so that re-created views and later clicks see the cleaned state.
        PrefsHelper.putString("junk", "0");

            // Remind about junk again in ten minutes
            Intent alarmIntent = new Intent(getActivity(), JunkAlarmBroadcast.class);
            // Request code 0 with FLAG_ONE_SHOT gives a PendingIntent that can be sent only once.
            final PendingIntent pending = PendingIntent.getBroadcast(getActivity(), 0,
                    alarmIntent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP counts in wall-clock time and can wake the device; setting an alarm again
            // with an equal PendingIntent replaces the earlier one.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 600000, pending);

    }

    /**
     * Must run after onCreateView, which looks up cleanButton.
     */
    private void setupClickListener() {
        cleanButton.setOnClickListener(this::onCleanClick);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setupClickListener();
    }
}
