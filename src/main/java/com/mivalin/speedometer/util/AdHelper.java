package com.mivalin.speedometer.util;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdHelper {

    /**
     * A null ad or a false a() finishes the activity at once. Otherwise the activity is finished
     * later, from the listener's c() callback.
     */
    public static void finishWithAd(final Activity activity, InterstitialAd mInterstitialAd) {
        if (mInterstitialAd != null && mInterstitialAd.a()) {
            mInterstitialAd.b();
            // The listener is set after b() is called. It takes the place of the one set in
            // showInterstitialAd, so c() no longer starts a reload.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void c() {
                    activity.finish();
                }
            });
        } else {
            activity.finish();
        }
    }

    /**
     * The view is made visible only in the a() callback. A failed load leaves its visibility as it
     * was.
     */
    public static void setupBannerAd(final AdView adView) {
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        AdRequest adRequest = adBuilder.b("YOUR_TEST_DEVICE_ID").build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void a() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void b() {
                super.b();
            }

            @Override
            public void c() {
            }

            @Override
            public void d() {
            }
        });
        adView.loadAd(adRequest);
    }

    /**
     * This only loads the ad, and loads it again each time c() fires. Nothing here displays it.
     */
    public static void showInterstitialAd(final InterstitialAd interstitial) {
        loadAdRequest(interstitial);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void c() {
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
