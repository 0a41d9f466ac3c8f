/*
 * Runs the ultra power saver screen. A DecoView ring fills from 0 to 100 while five steps light up
 * in turn. When the fill ends, the activity turns off auto-rotation, sets screen brightness to 20
 * and stops master sync. It then turns off Bluetooth and Wi-Fi and moves on to
 * BatterySaverActivity. Writing system settings needs the write-settings permission, so
 * applyPowerSettings either applies them at once or asks for it. The answer comes back through
 * onActivityResult, onRequestPermissionsResult or onResume, which apply the same three settings
 * and then open BatterySaverActivity.
 */
package com.talsato.megaphonecleaner;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

public class UltraPowerSaverActivity extends BaseActivity {
    DecoView powerRing;
    TextView firstLabel, secondLabel, thirdLabel, fourthLabel,completionText,fifthLabel;
    ImageView firstIcon, secondIcon, thirdIcon, fourthIcon,fifthIcon;
    /**
     * Set to 1 when the ring completes, so onResume applies the settings again when the user comes
     * back from the write-settings screen.
     * onActivityResult sets it back to 0 once it has applied them.
     */
    int pendingSettingsStep = 0;

    public void disableRadios() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Each radio is turned off only if it is on.
        // A device without Bluetooth has no adapter.
        if(mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.disable();
        }

        // The Wi-Fi service is taken from the application context rather than from the activity.
        WifiManager wm = (WifiManager)this.getApplication().getSystemService(Context.WIFI_SERVICE);
        if(wm.isWifiEnabled()) {
            wm.setWifiEnabled(false);
        }
    }

    /**
     * Applies the settings at once when writing is allowed. Otherwise it asks for the permission
     * with request code 1 and returns, leaving the rest to the result callbacks. ctx is the
     * activity used for both the check and the request.
     */
    public void applyPowerSettings(Activity ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(ctx)) {
                PowerSaverManager.setAutoRotation(this.getApplicationContext(),false);
                // Brightness uses the system 0 to 255 scale, so 20 is a low fixed level.
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 20);
                ContentResolver.setMasterSyncAutomatically(false);
                startActivity(new Intent(this, BatterySaverActivity.class));
                finish();
            } else {
                // From API 23 this permission is granted on a system settings screen, opened here
                // for this package; its result arrives in onActivityResult with code 1.
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + ctx.getPackageName()));
                ctx.startActivityForResult(intent, 1);
            }
        } else {
            // Below API 23 the ordinary permission check and request are used, and the answer
            // arrives in onRequestPermissionsResult with code 1.
            if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                androidx.core.app.ActivityCompat.requestPermissions(ctx, new String[]{Manifest.permission.WRITE_SETTINGS}, 1);
            } else {
                PowerSaverManager.setAutoRotation(this.getApplicationContext(),false);
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 20);
                ContentResolver.setMasterSyncAutomatically(false);
                startActivity(new Intent(this, BatterySaverActivity.class));
                finish();
            }
        }
    }
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the settings screen, the settings are applied only if writing is now
        // allowed. pendingSettingsStep is cleared first so onResume, which runs after this, does
        // not apply them a second time.
        if (requestCode == 1) {
            if (Settings.System.canWrite(this)) {
                Log.d("TAG", "CODE_WRITE_SETTINGS_PERMISSION success");
                pendingSettingsStep = 0;
                PowerSaverManager.setAutoRotation(this.getApplicationContext(),false);
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 20);
                ContentResolver.setMasterSyncAutomatically(false);
                startActivity(new Intent(this, BatterySaverActivity.class));
                finish();
            }
        }
    }

    /**
     * Back presses are ignored for the whole life of this screen.
     */
    @Override
    public void onBackPressed() {
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applying_ultra);
        firstLabel = (TextView) findViewById(R.id.ist);
        secondLabel = (TextView) findViewById(R.id.sec);
        thirdLabel = (TextView) findViewById(R.id.thi);
        fourthLabel = (TextView) findViewById(R.id.fou);
        fifthLabel=(TextView) findViewById(R.id.fif);
        firstIcon = (ImageView) findViewById(R.id.istpic);
        secondIcon = (ImageView) findViewById(R.id.secpic);
        thirdIcon = (ImageView) findViewById(R.id.thipic);
        fourthIcon = (ImageView) findViewById(R.id.foupic);
        fourthIcon = (ImageView) findViewById(R.id.foupic);
        fifthIcon=(ImageView) findViewById(R.id.fifthpic);
        completionText = (TextView) findViewById(R.id.completion);
        powerRing = (DecoView) findViewById(R.id.dynamicArcView2);

        // Create Data Series Track
        SeriesItem seriesItem = new SeriesItem.Builder(Color.parseColor("#27282D"))
                .setRange(0, 100, 100)
                .setInitialVisibility(false)
                .setLineWidth(12f)
                .build();

        SeriesItem seriesItem1 = new SeriesItem.Builder(Color.parseColor("#27282D"))
                .setRange(0, 100, 0)
                .setLineWidth(10f)
                .build();

        // The white fill series starts at 0 of a 0 to 100 range. The last event animates it to
        // 100, and its listener drives the percent text and the steps.
        SeriesItem fillSeries = new SeriesItem.Builder(Color.parseColor("#FFFFFF"))
                .setRange(0, 100, 0)
                .setLineWidth(10f)
                .build();

        // Add Data Series to Decoview
        powerRing.addSeries(seriesItem);
        // The index returned here lets the fill event target this series and not the background
        // track.
        int series1Index = powerRing.addSeries(fillSeries);

        // Add event Listener to dataSeries
        fillSeries.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {

            @Override
            public void onSeriesItemDisplayProgress(float currentFraction) {

            }

            // Called as the fill animates; the code treats the second value as a percentage from 0
            // to 100.
            @Override
            public void onSeriesItemAnimationProgress(float currentPosition, float currentPercentFilled) {

                Float currentFilled=new Float(currentPercentFilled);
                // intValue truncates, so 47.8 shows as 47%.
                int currentValue=currentFilled.intValue();
                completionText.setText(currentValue + "%");
                //Once we get 10% animate the Title Text and image
                if(currentPercentFilled>=10 && currentPercentFilled<40){
                    // Each band lights only its own step and nothing resets the earlier ones, so
                    // steps stay lit once reached. The bands are half-open, so 40 lights the
                    // second step and exactly 100 falls in none.
                    firstLabel.setTextColor(Color.parseColor("#FFFFFF"));
                    firstIcon.setImageResource(R.drawable.circle_white);
                }
                //Once we get 40% animate the Title Text and image
                else if(currentPercentFilled>=40 && currentPercentFilled<65) {
                    secondLabel.setTextColor(Color.parseColor("#FFFFFF"));
                    secondIcon.setImageResource(R.drawable.circle_white);
                }
                //Once we get 65% animate the Title Text and image
                else if(currentPercentFilled>=65 && currentPercentFilled<80) {
                    thirdLabel.setTextColor(Color.parseColor("#FFFFFF"));
                    thirdIcon.setImageResource(R.drawable.circle_white);
                }
                //Once we get 80% animate the Title Text and image
                else if(currentPercentFilled>=80 && currentPercentFilled<90) {
                    fourthLabel.setTextColor(Color.parseColor("#FFFFFF"));
                    fourthIcon.setImageResource(R.drawable.circle_white);
                }
                //Once we get 90% animate the Title Text and image
                else if(currentPercentFilled>=90 && currentPercentFilled<100){
                    fifthLabel.setTextColor(Color.parseColor("#FFFFFF"));
                    fifthIcon.setImageResource(R.drawable.circle_white);
                }



            }
        });

        // Create event for the start of the animation
        DecoEvent.ExecuteEventListener eventListener = new DecoEvent.ExecuteEventListener() {

            @Override
            public void onEventStart(DecoEvent event) {
            }
            @Override
            public void onEventEnd(DecoEvent event) {
            }
        };

        // Show the view at once
        powerRing.addEvent(new DecoEvent.Builder(DecoEvent.EventType.EVENT_SHOW, true)
                .setDelay(0)
                .setDuration(0)
                .setListener(eventListener)
                .build());

        // Create an event to be triggered when the add series finishes
        DecoEvent.ExecuteEventListener mEndEventListener = new DecoEvent.ExecuteEventListener() {
            @Override
            public void onEventStart(DecoEvent event) {
            }

            @Override
            public void onEventEnd(DecoEvent event) {
                // Apply the power saving settings once the arc is full
                pendingSettingsStep = 1;
                // startActivity and finish do not end this method, so disableRadios runs after
                // applyPowerSettings returns on every branch, including when the settings screen
                // is being opened.
                applyPowerSettings(UltraPowerSaverActivity.this);
                disableRadios();
            }
        };

        // Add an event to the Data Series
        powerRing.addEvent(new DecoEvent.Builder(100f)
                .setIndex(series1Index)
                .setDelay(1000)

                .setListener(mEndEventListener)
                .build()
        );



    }

    /**
     * Receives the answer to the request made below API 23 in applyPowerSettings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Only a granted first result applies the settings and moves on; a denial leaves the
            // activity where it is.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PowerSaverManager.setAutoRotation(this.getApplicationContext(),false);
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 20);
                ContentResolver.setMasterSyncAutomatically(false);
                startActivity(new Intent(this, BatterySaverActivity.class));
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reached on any resume after the ring has completed while the flag is still 1. If any of
        // the three calls throws, the catch still opens BatterySaverActivity, so the screen moves
        // on either way.
        if(pendingSettingsStep == 1) {
            try {
                PowerSaverManager.setAutoRotation(this.getApplicationContext(),false);
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 20);
                ContentResolver.setMasterSyncAutomatically(false);
            } catch (Exception e) {
                startActivity(new Intent(UltraPowerSaverActivity.this, BatterySaverActivity.class));
                finish();
                return;
            }
            startActivity(new Intent(UltraPowerSaverActivity.this, BatterySaverActivity.class));
            finish();
        }
    }
}
