// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.InterstitialAd).
// No ad network and nothing is drawn: loadAd marks it loaded and calls onAdLoaded(); show()
// "shows" a loaded ad by marking it not loaded and calling onAdOpened() then onAdClosed().
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context c) {
        this.context = c;
    }

    public void setAdUnitId(String id) {
        this.adUnitId = id;
    }

    public void setAdListener(AdListener l) {
        this.listener = l;
    }

    public void loadAd(AdRequest r) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** If loaded, becomes not loaded, then opened and closed. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdListener l = listener;
        if (l != null) {
            // Closes at once; the SDK calls onAdClosed only when the user dismisses.
            l.onAdOpened();
            l.onAdClosed();
        }
    }
}
