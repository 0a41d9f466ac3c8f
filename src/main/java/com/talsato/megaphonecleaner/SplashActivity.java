package com.talsato.megaphonecleaner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.talsato.megaphonecleaner.ads.AdHelper;
import com.talsato.megaphonecleaner.ads.PrefsHelper;
import com.talsato.megaphonecleaner.ads.SdkStyle;
import com.talsato.megaphonecleaner.network.AdUnitClient;

import f.s;

import k.d_2;
import k.f_2;
import k.t;

public class SplashActivity extends BaseActivity {
    /**
     * Zero means no launch has happened yet, so the first openMainIfDue call always passes the 10
     * s check.
     */
    private long lastLaunchTime = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timeoutRunnable = this::onTimeout;

    private void launchMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
        handler.removeCallbacksAndMessages(timeoutRunnable);
    }

    private void onTimeout() {
        openMainIfDue();
    }

    private void openMainIfDue() {
        // Allows only one launch per 10 s. The timeout and the failure path can both reach here,
        // and a second call inside that window is ignored. The time is stamped when the launch is
        // scheduled, 1 s before it runs.
        if (System.currentTimeMillis() - lastLaunchTime > 10000) {
            new Handler().postDelayed(
                    this::launchMain, 1000
            );
            lastLaunchTime = System.currentTimeMillis();
        }
    }

    private void fetchConfig() {
        // call api
        AdUnitClient.getAdUnitCall().e0(new f_2<String>() {
            @Override
            public void a(d_2<String> call, t<String> response) {
                String responseData = response.a();
                // The parsed config is kept on AdUnitClient and applied before any ad is loaded.
                AdUnitClient.adConfig = SdkStyle.Companion.parse(responseData);
                AdHelper.Companion.applyConfig(AdUnitClient.adConfig);
                AdHelper.Companion.loadAllAds(
                        new ConfigCallback(this)
                );
            }

            @Override
            public void b(d_2<String> t, Throwable throwable) {
                // A failed config request still leads to main, through the same throttle.
                openMainIfDue();
            }

            private s showAdAfterConfig() {
                AdHelper.Companion.showAdWithCallback(
                        new ActivationCallback(this)
                );
                return null;
            }

            public s onFailure() {
                return goToMainOnFailure();
            }

            public s showAd() {
                showAdAfterConfig();
                return null;
            }

            private s goToMainOnFailure() {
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
        // Fallback that goes to main after 12 s if the config call never leads there.
        handler.postDelayed(timeoutRunnable, 12000);
        AdHelper.Companion.initialize(this);
        fetchConfig();
    }

}
