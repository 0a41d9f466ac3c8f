/*
 * Shows a CPU-cooler screen driven by battery broadcasts. onCreateView inflates the layout in its
 * normal state and registers a receiver for battery-change intents, and each broadcast converts
 * the reported temperature to Celsius and displays it. A reading of 35 °C or more switches the
 * screen to an overheated state, rebuilds the static overheatingApps list and its adapter, and
 * fills the list from installed non-system apps. The cool button opens CpuManager only when the
 * last reading was hot and restores the normal look two seconds later. The receiver is
 * unregistered in onDestroy, or earlier when the scan passes its limit.
 */
package com.talsato.megaphonecleaner.booster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsato.megaphonecleaner.CpuManager;
import com.talsato.megaphonecleaner.MainActivity;
import com.talsato.megaphonecleaner.JunkAppAdapter;
import com.talsato.megaphonecleaner.R;
import com.talsato.megaphonecleaner.ads.ToastHelper;
import com.talsato.megaphonecleaner.model.AppInfoItem;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CpuCoolerFragment extends Fragment {

    View rootView;

    // UI
    ImageView tempImage;
    TextView secondaryStatusText, noOverheatingText, batteryTempText, mainStatusText;
    Button coolButton;
    RecyclerView recyclerView;
    JunkAppAdapter adapter;

    // Battery temperature in degrees Celsius
    float temperature;

    // Apps shown as causing overheating
    public static List<AppInfoItem> overheatingApps;
    /**
     * Apps added by the current scan; each hot reading starts it again from 0, with the lists.
     */
    int count = 0;

    /**
     * Replaced with a new empty list on each hot reading.
     */
    List<AppInfoItem> appList;

    public CpuCoolerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching, since the fragment manager adds the returned view to its
        // container.
        this.rootView = layoutInflater.inflate(R.layout.cpu_cooler, viewGroup, false);
        // Any exception in the lookups below is swallowed, so a failed lookup leaves later fields
        // null and the method still returns the inflated view.
        try {
            // BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current reading soon
            // after registering, not only on later changes.
            getActivity().registerReceiver(this.br, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recycler_view);
            this.tempImage = (ImageView) this.rootView.findViewById(R.id.tempimg);
            this.mainStatusText = (TextView) this.rootView.findViewById(R.id.showmain);
            this.secondaryStatusText = (TextView) this.rootView.findViewById(R.id.showsec);
            this.coolButton = (Button) this.rootView.findViewById(R.id.coolbutton);
            this.noOverheatingText = (TextView) this.rootView.findViewById(R.id.nooverheating);
            this.mainStatusText.setText("NORMAL");
            this.secondaryStatusText.setText("CPU Temperature is GOOD");
            this.noOverheatingText.setText("Currently No App causing Overheating");
            this.coolButton.setBackgroundResource(R.drawable.unfill_button);
            this.coolButton.setText("Cooled");
            this.tempImage.setImageResource(R.drawable.cpu_cooler_cold);
            // Looked up last, yet the receiver writes to it on every broadcast.
            this.batteryTempText = (TextView) this.rootView.findViewById(R.id.batterytemp);

        } catch (Exception e) {
        }

        return this.rootView;
    }

    /**
     * Runs on the main thread for each battery broadcast; every failure inside is swallowed, so a
     * null view only stops that one update.
     */
    BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                intent.getIntExtra("level", 0);
                // The extra is in tenths of a degree, e.g. 372 becomes 37.2 °C; a missing extra
                // gives 0.0.
                CpuCoolerFragment.this.temperature = ((float) intent.getIntExtra("temperature", 0)) / 10.0f;
                CpuCoolerFragment.this.batteryTempText.setText(CpuCoolerFragment.this.temperature + "°C");
                // Below 35.0 only the temperature text changes, so an overheated display stays
                // until resetToNormal runs.
                if (CpuCoolerFragment.this.temperature >= 35.0d) {
                    // Each hot reading starts from an empty list with count back at 0, so the scan
                    // below refills it instead of appending to the last one.
                    CpuCoolerFragment.overheatingApps = new ArrayList<>();
                    CpuCoolerFragment.this.appList = new ArrayList<>();
                    CpuCoolerFragment.this.count = 0;
                    CpuCoolerFragment.this.tempImage.setImageResource(R.drawable.cpu_cooler_warm);
                    CpuCoolerFragment.this.mainStatusText.setText("OVERHEATED");
                    CpuCoolerFragment.this.mainStatusText.setTextColor(Color.parseColor("#F22938"));
                    CpuCoolerFragment.this.secondaryStatusText.setText("Apps are causing problem hit cool down");
                    CpuCoolerFragment.this.noOverheatingText.setText("");
                    CpuCoolerFragment.this.coolButton.setBackgroundResource(R.drawable.fill_button);
                    CpuCoolerFragment.this.coolButton.setText("Cool Down");
                    CpuCoolerFragment.this.secondaryStatusText.setTextColor(Color.parseColor("#F22938"));
                    // The setTextAppearance overload without a Context only exists from API 23;
                    // older devices need the Context form.
                    if (Build.VERSION.SDK_INT < 23) {
                        CpuCoolerFragment.this.secondaryStatusText.setTextAppearance(context, android.R.style.TextAppearance_Small);
                    } else {
                        CpuCoolerFragment.this.secondaryStatusText.setTextAppearance(android.R.style.TextAppearance_Small);
                    }
                    CpuCoolerFragment.this.recyclerView.setItemAnimator(new SlideInLeftAnimator());
                    CpuCoolerFragment.this.recyclerView.getItemAnimator().setAddDuration(10000L);
                    // The adapter wraps the same list object the scan appends to, so
                    // notifyDataSetChanged shows the new items.
                    CpuCoolerFragment.this.adapter = new JunkAppAdapter(CpuCoolerFragment.overheatingApps);
                    // Orientation 0 is horizontal, so the apps scroll sideways.
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(CpuCoolerFragment.this.getActivity().getApplicationContext(), 0, false);
                    CpuCoolerFragment.this.recyclerView.setLayoutManager(mLayoutManager);
                    CpuCoolerFragment.this.recyclerView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1.0f)));
                    CpuCoolerFragment.this.recyclerView.computeHorizontalScrollExtent();
                    CpuCoolerFragment.this.recyclerView.setAdapter(CpuCoolerFragment.this.adapter);
                    CpuCoolerFragment.this.scanOverheatingApps();
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Called when this page becomes visible or hidden; only on becoming visible does it set the
     * shared title in MainActivity.
     */
    @Override
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        if (z) {
            MainActivity.nameText.setText("CPU Cooler");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here because coolButton is looked up in onCreateView, which runs first.
        setupClickListener();
    }

    private void setupClickListener() {
        coolButton.setOnClickListener(this::coolDown);
    }

    /**
     * Uses the last reading stored by the receiver; before any broadcast it is 0, which counts as
     * normal.
     */
    private void coolDown(View view) {
        if (temperature < 35) {
            ToastHelper.showToast(this,"CPU Temperature is Already Normal.");
            return;
        }
        startActivity(new Intent(getActivity(), CpuManager.class));

        // The Handler is created on the calling main thread, so resetToNormal runs there two
        // seconds later, while CpuManager is in front.
        new Handler().postDelayed(this::resetToNormal, 2000);
    }

    private void resetToNormal() {
        secondaryStatusText.setText("CPU Temperature is GOOD");
        mainStatusText.setText("NORMAL");
        mainStatusText.setTextColor(Color.parseColor("#8e36ec"));
        noOverheatingText.setText("Currently No App causing Overheating");
        secondaryStatusText.setTextColor(Color.parseColor("#8e36ec"));
        coolButton.setBackgroundResource(R.drawable.unfill_button);
        coolButton.setText("Cooled");
        tempImage.setImageResource(R.drawable.cpu_cooler_cold);
        // Shows the last stored reading again, since the overheated branch does not change this
        // text.
        batteryTempText.setText((temperature) + "°C");
        // Removing the adapter empties the visible list; the overheatingApps list itself keeps its
        // items.
        recyclerView.setAdapter(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws if the receiver is no longer registered, e.g. after the
            // scan below has already unregistered it, hence the catch.
            getActivity().unregisterReceiver(this.br);
        } catch (Exception e) {
        }
    }

    /**
     * Walks installed apps in PackageManager order, skipping this package and system apps. Items
     * are added while count is 0 through 5, so at most six apps are listed. A seventh non-system
     * app makes count 6, which is above 5, so the receiver is unregistered and the loop stops.
     * With six or fewer non-system apps the receiver stays registered.
     */
    private void scanOverheatingApps() {
        PackageManager pm = getActivity().getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        if (apps != null) {
            for (int i = 0; i < apps.size(); i++) {
                String processName = (apps.get(i)).packageName;
                if (!processName.equals("com.talsato.megaphonecleaner")) {
                    try {
                        String appInfoName = pm.getApplicationLabel(pm.getApplicationInfo(processName, PackageManager.GET_META_DATA)).toString();
                        AppInfoItem item = new AppInfoItem();
                        item.setLabel(appInfoName);
                        // Size is the APK file length in whole megabytes (integer division by
                        // 1,000,000) plus 20, e.g. 45,300,000 bytes gives 45 + 20, shown as
                        // "65MB".
                        item.setSize(new File(pm.getApplicationInfo(processName, PackageManager.GET_META_DATA).publicSourceDir).length() / 1000000 + 20 + "MB");
                        ApplicationInfo ai = pm.getApplicationInfo(processName, PackageManager.GET_META_DATA);
                        item.setIcon(getActivity().getPackageManager().getApplicationIcon(((ApplicationInfo) apps.get(i)).packageName));
                        getActivity().getPackageManager();
                        // Bit 1 is ApplicationInfo.FLAG_SYSTEM.
                        boolean isSystem = (ai.flags & 1) != 0;
                        if (isSystem) {
                            //do nothing
                        } else if (this.count > 5) {
                            // No further readings arrive after this, so the list is not rebuilt
                            // again while the fragment lives.
                            getActivity().unregisterReceiver(this.br);
                            break;
                        } else {
                            this.count++;
                            overheatingApps.add(item);
                        }
                        // Called after every package that resolves, including skipped system apps.
                        this.adapter.notifyDataSetChanged();
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.e("ERROR", "Unable to find icon for package '" + processName, e);
                    }
                }
            }
        }
        if (overheatingApps.size() > 1) {
            this.adapter = new JunkAppAdapter(overheatingApps);
            this.adapter.notifyDataSetChanged();
        }
    }

}
