// Stand-in for the Google Mobile Ads SDK's set-up status.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
