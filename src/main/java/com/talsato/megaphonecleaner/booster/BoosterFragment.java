/*
 * Shows a memory booster screen. onCreateView binds the views, sets a random RAM percentage and
 * restores any saved optimized state, then startScanning starts a 30 ms counter on centerText and
 * fills the RAM labels from /proc/meminfo and ActivityManager. Pressing the button runs beginScan
 * only while the "booster" preference is "1". Five seconds later showOptimizedResults stops the
 * counter, plays a ripple and scale animation, shows figures reduced by random offsets and then
 * requests an ad. The preferences, the Timer field and the static image views are the state these
 * steps share.
 */
package com.talsato.megaphonecleaner.booster;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.talsato.megaphonecleaner.AlarmBroadcast;
import com.talsato.megaphonecleaner.MainActivity;
import com.talsato.megaphonecleaner.R;
import com.talsato.megaphonecleaner.ads.AdHelper;
import com.talsato.megaphonecleaner.ads.PrefsHelper;
import com.talsato.megaphonecleaner.ads.ToastHelper;
import com.skyfishjy.library.RippleBackground;

import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BoosterFragment extends Fragment {
    /**
     * Static, so each onCreateView overwrites it with the newest view's image, which the animation
     * listener reads when it starts and ends.
     */
    public static ImageView circleImage;
    public static ImageView centerImage;
    TextView scanningText, ramPercentText, totalRamText, usedRamText, appsFreedText, appsUsedText, processesText;
    /**
     * Random count of 15 to 64 set in startScanning; showOptimizedResults subtracts the apps-freed
     * figure from it.
     */
    int processCount;
    TextView topText, bottomText, centerText;
    LinearLayout scanLayout, optimizeLayout;
    Button optimizeButton;
    int bytesPerMb = 1048576;


    /**
     * updateTask is the counter task created in startScanning.
     */
    TimerTask updateTask = null, cleanupTask = null;
    /**
     * Started with each view in startScanning; cancelled and cleared when the results are shown,
     * and cancelled when the view is destroyed.
     */
    Timer timer;
    View rootView;
    /**
     * Raised by one on each 30 ms tick and never reset, so a recreated view continues counting
     * from the previous value.
     */
    int simulatedMb = 0;
    /**
     * Random 30 to 129 MB subtracted from available memory in the results; it is 0 until the first
     * showOptimizedResults runs.
     */
    int usedOffset;

    public BoosterFragment() {
    }

    private void onOptimizeClick(View view) {

        // The "booster" preference works as a one-time flag: "1", also the default when unset,
        // allows one optimization, and this branch then stays closed while the preference holds
        // "0".
        if (PrefsHelper.getString("booster", "1").equals("1")) {
            beginScan();
            PrefsHelper.putString("booster", "0");
            // Fires AlarmBroadcast once, 100 seconds from now
            Intent dialogIntent = new Intent(getActivity(), AlarmBroadcast.class);
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
            PendingIntent sender = PendingIntent.getBroadcast(getActivity(), 0, dialogIntent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP counts in wall-clock time and wakes the device to deliver the broadcast.
            am.set(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis() + 100000), sender);
        } else {
            ToastHelper.showToast(this, "Phone Is Aleady Optimized");
        }

    }

    /**
     * Runs on the main looper 5000 ms after beginScan posts it.
     */
    private void showOptimizedResults() {
        // A later scan, after the alarm, finds the timer already cleared.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        playOptimizeAnimation();

        // nextInt(100) + 30 gives 30 to 129. For example, 1500 MB available with an offset of 80
        // shows "1420 MB" in centerText and saves it as "value", which onCreateView restores
        // later. Each getAvailableMemoryMb call reads memory again, so the labels can differ
        // slightly.
        usedOffset = new Random().nextInt(100) + 30;
        // 5 to 14 apps freed.
        int appsFreed = new Random().nextInt(10) + 5;
        centerText.setText((getAvailableMemoryMb() - usedOffset) + " MB");
        PrefsHelper.putString("value", (getAvailableMemoryMb() - usedOffset) + " MB");

        Log.e("used mem", getAvailableMemoryMb() + " MB");
        Log.e("used mem", getTotalMemoryText());
        totalRamText.setText(getTotalMemoryText());
        usedRamText.setText((getAvailableMemoryMb() - usedOffset) + " MB/ ");
        appsFreedText.setText(getTotalMemoryText());
        // abs keeps the label non-negative when available minus offset falls below 30; for
        // example, 20 - 30 shows 10.
        appsUsedText.setText(Math.abs((getAvailableMemoryMb() - usedOffset) - 30) + " MB/ ");
        // 15 to 64 minus 5 to 14 always leaves between 1 and 59.
        processesText.setText((processCount - appsFreed) + "");
    }

    private void playOptimizeAnimation() {

        // Needs rootView from onCreateView; the listener below also uses the views bound there.
        final RippleBackground rippleBackground = rootView.findViewById(R.id.content);

        // Scales centerImage from 0 to 1 over 2 seconds; the OvershootInterpolator briefly passes
        // 1 before settling.
        final ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator2.setInterpolator(new OvershootInterpolator());
        valueAnimator2.setDuration(2000L);
        valueAnimator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                Log.d("d", "LogData->onAnimationStart(): ");
                centerImage.setVisibility(View.VISIBLE);
                circleImage.setVisibility(View.GONE);
                rippleBackground.startRippleAnimation();


            }

            @Override
            public void onAnimationEnd(Animator animator) {

                rippleBackground.stopRippleAnimation();
                centerImage.setVisibility(View.GONE);
                circleImage.setVisibility(View.VISIBLE);
                // Replaces the animated drawable with the static one and swaps the scan layout for
                // the results layout.
                Glide.with(getContext()).load(R.drawable.charge_booster_static).into(circleImage);
                scanLayout.setVisibility(View.GONE);
                optimizeLayout.setVisibility(View.VISIBLE);

                optimizeButton.setBackgroundResource(R.drawable.unfill_button);
                optimizeButton.setText("Optimized");

                // The ad is requested only after the animation ends, and the following log line
                // runs whether or not an ad was shown.
                AdHelper.Companion.showAd();

                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }


            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        valueAnimator2.addUpdateListener(valueAnimator -> {
            centerImage.setScaleX((Float) valueAnimator.getAnimatedValue());
            centerImage.setScaleY((Float) valueAnimator.getAnimatedValue());
        });
        valueAnimator2.start();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Retitles the shared header each time this page reports that it is visible.
            MainActivity.nameText.setText("Charge Booster");
        }


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run after onCreateView has bound optimizeButton.
        setupClickListener();
    }

    // Reads the first line of /proc/meminfo (total memory in kB) and formats it with a unit
    public String getTotalMemoryText() {
        String[] units = { " KB", " MB", " GB", " TB" };
        String line = null;
        DecimalFormat df = new DecimalFormat("#.##");
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            line = reader.readLine();
        } catch (Exception e) {

        }
        try {
            // The loop keeps the last run of digits in the line, so "MemTotal: 3897412 kB" yields
            // 3897412.
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(line);
            String number = "";
            while (m.find()) {
                number = m.group(1);
            }
            try {
                reader.close();
            } catch (Exception e) {

            }
            // If the read failed, a null line makes matcher throw, and an empty number makes
            // parseDouble throw; either way the outer catch returns "".
            double kb = Double.parseDouble(number);
            double mb = kb / 1024;
            double gb = kb / (1024 * 1024);
            double tb = kb / (1024 * 1024 * 1024);
            // The first ratio above 1 picks the unit: 3897412 kB gives gb ≈ 3.7168, which is
            // formatted as "3.72 GB".
            if (tb > 1) {
                return df.format(tb).concat(units[3]);
            } else if (gb > 1) {
                return df.format(gb).concat(units[2]);
            } else if (mb > 1) {
                return df.format(mb).concat(units[1]);
            } else {
                return df.format(kb).concat(units[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    public long getAvailableMemoryMb() {

        try {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(memoryInfo);
            // availMem is in bytes; the integer division truncates, so 1610612736 bytes gives
            // 1536.
            return memoryInfo.availMem / (1024 * 1024);
        } catch (Exception e) {
            // Any failure, such as having no attached activity, yields 200.
            return 200;
        }
    }


    /**
     * Called by beginScan; with an empty body, the counter and labels stay as they are.
     */
    public void resetScanState() {

    }


    /**
     * Restores the not-yet-optimized look, the reverse of what the end of playOptimizeAnimation
     * sets.
     */
    public void resetOptimizeButton() {
        optimizeButton.setBackgroundResource(0);
        optimizeButton.setBackgroundResource(R.drawable.fill_button);
        optimizeButton.setText("Optimize");
    }

    public void setupClickListener() {
        optimizeButton.setOnClickListener((View.OnClickListener) view -> onOptimizeClick(view));
    }

    public void startScanning() {

        // Each call replaces the field with a new Timer, which showOptimizedResults later cancels
        // and clears.
        timer = new Timer();
        updateTask = new TimerTask() {
            private void updateSimulatedMb() {
                // A tick posted just before the results cancelled the timer must not replace them.
                if (timer == null) {
                    return;
                }
                simulatedMb++;
                centerText.setText(simulatedMb + "MB");
            }

            @Override
            public void run() {
                try {
                    // TimerTask runs on the Timer's thread, so the text change is posted to the UI
                    // thread; once the fragment is detached, getActivity() is null and the
                    // exception is swallowed.
                    getActivity().runOnUiThread(() -> updateSimulatedMb());
                } catch (Exception e) {

                }
            }
        };
        // Once optimized, the label keeps the saved figure, so the counter doesn't run.
        if (PrefsHelper.getString("booster", "1").equals("1")) {
            // A 30 ms delay and period give about 33 ticks a second, so the counter reaches
            // roughly 166 MB before the results replace it at 5000 ms.
            timer.schedule(updateTask, 30, 30);
        }


        java.util.Random rand = new java.util.Random();
        int used = rand.nextInt(60);

        Log.e("used mem", getAvailableMemoryMb() + " MB");
        Log.e("used mem", getTotalMemoryText());
        totalRamText.setText(getTotalMemoryText());
        usedRamText.setText(getAvailableMemoryMb() + " MB/ ");
        appsFreedText.setText(getTotalMemoryText());
        // usedOffset is still 0 before the first results, so 1500 MB available shows "1470 MB/ ".
        appsUsedText.setText((getAvailableMemoryMb() - usedOffset) - 30 + " MB/ ");

        // 15 to 64 processes.
        processCount = new Random().nextInt(50) + 15;
        processesText.setText(processCount + "");

    }

    public void beginScan() {

        Glide.with(getContext()).load(R.drawable.charge_booster).into(circleImage);
        scanLayout.setVisibility(View.VISIBLE);
        optimizeLayout.setVisibility(View.GONE);
        scanningText.setText("SCANNING...");
        resetScanState();

        Handler handler = new Handler(Looper.getMainLooper());
        // The results appear after 5000 ms on the main thread, independent of the counter's Timer.
        handler.postDelayed(() -> {

            showOptimizedResults();

        }, 5000);  //5000ms

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            // Timer.cancel stops further ticks and may be called again, so a later cancel in
            // showOptimizedResults does nothing extra.
            timer.cancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.phone_booster, container, false);
        scanningText = rootView.findViewById(R.id.scanning);
        scanLayout = rootView.findViewById(R.id.scanlay);
        optimizeLayout = rootView.findViewById(R.id.optimizelay);
        optimizeButton = rootView.findViewById(R.id.optbutton);
        centerText = rootView.findViewById(R.id.centree);
        totalRamText = rootView.findViewById(R.id.totalram);
        usedRamText = rootView.findViewById(R.id.usedram);
        appsFreedText = rootView.findViewById(R.id.appsfreed);
        appsUsedText = rootView.findViewById(R.id.appsused);
        processesText = rootView.findViewById(R.id.processes);
        topText = rootView.findViewById(R.id.top);
        bottomText = rootView.findViewById(R.id.bottom);
        ramPercentText = rootView.findViewById(R.id.ramperct);
        circleImage = rootView.findViewById(R.id.circle_img);
        centerImage = rootView.findViewById(R.id.centerImage);

        // Ads are initialized with the host activity and loaded here, so one can be ready when
        // playOptimizeAnimation requests it.
        AdHelper.Companion.initialize(requireActivity());
        AdHelper.Companion.loadAllAdsIfNeeded();

        try {
            MainActivity.nameText.setText("Charge Booster");

            Random random = new Random();
            int ramPercent = random.nextInt(60);
            // 0 to 59 plus 40 gives 40 to 99 percent.
            ramPercent += 40;
            ramPercentText.setText(ramPercent + "%");


            // Setting 0 first clears the previous background before the drawable is applied.
            optimizeButton.setBackgroundResource(0);
            optimizeButton.setBackgroundResource(R.drawable.fill_button);

            // When already optimized, the button shows its finished state and centerText the saved
            // "value" (default "50MB"); startScanning then skips the counter, so this text stays.
            if (PrefsHelper.getString("booster", "1").equals("0")) {

                optimizeButton.setBackgroundResource(0);
                optimizeButton.setBackgroundResource(R.drawable.unfill_button);
                optimizeButton.setText("Optimized");
                centerText.setText(PrefsHelper.getString("value", "50MB"));

            }


            // A failure anywhere in this block, such as a null static title view, skips the
            // remaining setup, but the view is still returned.
            startScanning();

        } catch (Exception e) {

        }
        return rootView;
    }

}
