/*
 * Screen for choosing a speedometer style: onCreate sets the layout, loads the banner and
 * interstitial through BaseActivity, then wires three rows to open the map, analog or digital
 * screen. Views are looked up by id through findCachedView, which keeps each found view in a map
 * so repeated lookups skip findViewById. The target screens are started without finishing this
 * one, so back returns here.
 */
package com.mivalin.speedometer.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.InterstitialAd;
import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;
import com.mivalin.speedometer.ResourceIds;

import java.util.HashMap;

public final class SpeedometerTypeActivity extends BaseActivity {
    private InterstitialAd interstitialAd;


    /**
     * Map from view id to view, created on the first findCachedView call.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_speedometer_type;
    }

    /**
     * Must run after setContentView, because findCachedView resolves ids against the inflated
     * layout.
     */
    private void setupClickListeners() {
        ((LinearLayout) this.findCachedView(ResourceIds.Id.layout_onMap)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                Intent intent = new Intent((Context) SpeedometerTypeActivity.this, MapsActivity.class);
                SpeedometerTypeActivity.this.startActivity(intent);
            }
        });
        ((LinearLayout) this.findCachedView(ResourceIds.Id.layout_analog)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                Intent intent = new Intent((Context) SpeedometerTypeActivity.this, AnalogSpeedometerActivity.class);
                SpeedometerTypeActivity.this.startActivity(intent);
            }
        });
        ((LinearLayout) this.findCachedView(ResourceIds.Id.layout_digital)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                Intent intent = new Intent((Context) SpeedometerTypeActivity.this, SpeedometerActivity.class);
                SpeedometerTypeActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.getLayoutId());
        this.loadBannerAd();
        this.interstitialAd = this.loadInterstitialAd();
        this.setupClickListeners();
    }

    /**
     * A missing id yields null and is looked up again on every call, since a stored null cannot be
     * told apart from no entry.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
