// Stand-in for the Facebook Audience Network SDK (com.facebook.ads.NativeAd).
// No network: loadAd() posts onAdLoaded(this) to the main looper; the "ad" is a local placeholder
// titled "Sponsored" whose images are drawn as a solid grey ColorDrawable. A click on the view
// given to registerViewForInteraction calls onAdClicked. Nothing is downloaded or reported.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
    private final Context context;
    private final String placementId;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(AdListener l) {
        this.listener = l;
    }

    /**
     * Always succeeds without network, whatever placementId; the SDK can fail and call onError.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener l = listener;
                if (l != null) {
                    l.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public String getAdTitle() {
        return "Sponsored";
    }

    public Image getAdIcon() {
        return new Image();
    }

    public Image getAdCoverImage() {
        return new Image();
    }

    /** Shows a solid-colour placeholder; nothing is downloaded. */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
        if (view != null) {
            view.setImageDrawable(new ColorDrawable(0xFFBDBDBD));
        }
    }

    /** A click on the view calls the listener's onAdClicked. */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdListener l = listener;
                if (l != null) {
                    l.onAdClicked(NativeAd.this);
                }
            }
        });
    }

    /** An ad image; the stand-in's images are placeholders, shown by downloadAndDisplayImage. */
    public static class Image {
    }
}
