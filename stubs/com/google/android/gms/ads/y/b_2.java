// Stand-in for the Google Mobile Ads SDK's interstitial load callback.
package com.google.android.gms.ads.y;

import com.google.android.gms.ads.m;

public abstract class b_2 {
    public abstract void a(m error);

    public abstract void b(a_2 ad);
}
