// Stand-in for Google Play services ads: a full-screen ad with no content; show opens and closes it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * There is no ad network here: the request is taken as filled at once.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        if (adListener != null) adListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Opens the (empty) ad and closes it on the next turn of the main looper, as a closed ad
     * screen would; the listener set at that time gets onAdClosed. A shown ad is used up.
     */
    public void show() {
        if (!loaded) return;
        loaded = false;
        if (adListener != null) adListener.onAdOpened();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onAdClosed();
            }
        });
    }
}
