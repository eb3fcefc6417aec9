// Stand-in for the Google Mobile Ads SDK banner (com.google.android.gms.ads.AdView).
// No ad network: loading a request shows the placeholder text "Ad" on a plain grey background and
// calls the listener's onAdLoaded() at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener listener;
    private boolean paused;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(0xFF555555);
        setBackgroundColor(0xFFE0E0E0);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        // Calls onAdLoaded inside loadAd; the SDK calls it later, after loading.
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void setAdListener(AdListener l) {
        this.listener = l;
    }

    /** Drops the listener. */
    public void destroy() {
        listener = null;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
