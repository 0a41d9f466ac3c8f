// Stand-in for the Google Mobile Ads SDK's full-screen content callback.
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    /** Called when a shown ad is closed. */
    public void onAdDismissedFullScreenContent() {
    }
}
