// Stand-in for the Google Mobile Ads SDK's interstitial ad. A load answers on the main looper:
// an empty ad unit id fails, any other gives an ad for that unit. A shown ad closes at once.
package com.google.android.gms.ads.y;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;

public class a_2 {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private l callback;

    private a_2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void b(Context context, String adUnitId, AdRequest request, b_2 loadCallback) {
        mainHandler.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                loadCallback.a(new m("The ad unit id is empty"));
            } else {
                loadCallback.b(new a_2(adUnitId));
            }
        });
    }

    public void c(l callback) {
        this.callback = callback;
    }

    public void e(Activity activity) {
        Log.d("InterstitialAd", "Showing ad of unit " + adUnitId);
        mainHandler.post(() -> {
            if (callback != null) {
                callback.a();
            }
        });
    }
}
