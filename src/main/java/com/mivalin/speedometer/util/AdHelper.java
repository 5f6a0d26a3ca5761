package com.mivalin.speedometer.util;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdHelper {

    /**
     * A null ad or a false isLoaded() finishes the activity at once. Otherwise the activity is finished
     * later, from the listener's onAdClosed() callback.
     */
    public static void finishWithAd(final Activity activity, InterstitialAd mInterstitialAd) {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // The listener is set after show() is called. It takes the place of the one set in
            // showInterstitialAd, so onAdClosed() no longer starts a reload.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    activity.finish();
                }
            });
        } else {
            activity.finish();
        }
    }

    /**
     * The view is made visible only in the onAdLoaded() callback. A failed load leaves its visibility as it
     * was.
     */
    public static void setupBannerAd(final AdView adView) {
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        AdRequest adRequest = adBuilder.addTestDevice("YOUR_TEST_DEVICE_ID").build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
        adView.loadAd(adRequest);
    }

    /**
     * This only loads the ad, and loads it again each time onAdClosed() fires. Nothing here displays it.
     */
    public static void showInterstitialAd(final InterstitialAd interstitial) {
        loadAdRequest(interstitial);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdRequest(interstitial);
            }
        });
    }

    /**
     * Each load uses a new request with no extra settings.
     */
    private static void loadAdRequest(InterstitialAd interstitial) {
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        AdRequest adRequest = adBuilder.build();
        interstitial.loadAd(adRequest);
    }

}
