/*
 * Shows the splash screen while ad setup runs, then opens MainActivity. onCreate posts a 12 second
 * timeout and requests the ad unit config. A successful response is parsed, applied to AdHelper
 * and used to load ads, after which an ad is shown. The timeout, a failed request and the callback
 * handed to showAdWithCallback all lead to openMainIfDue, which schedules the launch.
 */
package com.talsato.megaphonecleaner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.talsato.megaphonecleaner.ads.AdConfigParser;
import com.talsato.megaphonecleaner.ads.AdHelper;
import com.talsato.megaphonecleaner.ads.PrefsHelper;
import com.talsato.megaphonecleaner.network.AdUnitClient;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {
    private long lastLaunchTime = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timeoutRunnable = this::onTimeout;

    private void launchMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
        // Removing the timeout keeps it from firing after the switch has already happened.
        handler.removeCallbacks(timeoutRunnable);
    }

    private void onTimeout() {
        openMainIfDue();
    }

    private void openMainIfDue() {
        // Lets one launch through per 10 seconds, and the first call always passes since
        // lastLaunchTime starts at 0. For example, if the timeout runs at 12 s and the ad callback
        // at 15 s, only 3 s have passed and the second call is ignored.
        if (System.currentTimeMillis() - lastLaunchTime > 10000) {
            new Handler().postDelayed(
                    this::launchMain, 1000
            );
            lastLaunchTime = System.currentTimeMillis();
        }
    }

    private void fetchConfig() {
        // call api
        AdUnitClient.getAdUnitCall().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String responseData = response.body();
                AdUnitClient.adConfig = AdConfigParser.Companion.parse(responseData);
                AdHelper.Companion.applyConfig(AdUnitClient.adConfig);
                // showAd is passed as the load callback, and it shows an ad whose own callback
                // leads to openMainIfDue.
                AdHelper.Companion.loadAllAds(
                        this::showAd
                );
            }

            @Override
            public void onFailure(Call<String> t, Throwable throwable) {
                openMainIfDue();
            }

            private Unit showAdAfterConfig() {
                AdHelper.Companion.showAdWithCallback(
                        this::onFailure
                );
                // These helpers have the Unit return type that Kotlin function types expect from
                // Java callers; null is returned instead of the Unit instance.
                return null;
            }

            public Unit onFailure() {
                return goToMainOnFailure();
            }

            public Unit showAd() {
                showAdAfterConfig();
                return null;
            }

            private Unit goToMainOnFailure() {
                openMainIfDue();
                return null;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        PrefsHelper.init(this);
        handler.postDelayed(timeoutRunnable, 12000);
        AdHelper.Companion.initialize(this);
        fetchConfig();
    }

}
