// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdListener).
// Empty callbacks under the names the app calls: a() = ad closed, b() = ad opened.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Ad closed. */
    public void a() {
    }

    /** Ad opened. */
    public void b() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
