/*
 * Shows three tappable panels, for cycle, bike and vehicle, that each open SpeedometerTypeActivity
 * with the same plain intent, so which panel was tapped is not passed on. Views are fetched
 * through findCachedView, which keeps findViewById results in a map created on first use and keyed
 * by id. onCreate sets the layout and base views before wiring the listeners so the lookups find
 * the panels.
 */
package com.mivalin.speedometer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;
import com.mivalin.speedometer.ResourceIds;

import java.util.HashMap;

public final class SelectTypeActivity extends BaseActivity {
   private InterstitialAd interstitialAd;
   /**
    * Raw map from boxed view id to View, built lazily by findCachedView.
    */
   private HashMap viewCache;

   private void setupClickListeners() {
      findCachedView(ResourceIds.Id.layout_cycle).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            startActivity(new Intent(SelectTypeActivity.this, SpeedometerTypeActivity.class));

         }
      });

      findCachedView(ResourceIds.Id.layout_bike).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            startActivity(new Intent(SelectTypeActivity.this, SpeedometerTypeActivity.class));

         }
      });
      findCachedView(ResourceIds.Id.layout_vehicle).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            startActivity(new Intent(SelectTypeActivity.this, SpeedometerTypeActivity.class));

         }
      });

   }

   // Looks up a view by id once and caches it for later calls.
   public View findCachedView(int viewId) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View) this.viewCache.get(viewId);
      if (view == null) {
         view = this.findViewById(viewId);
         // An id absent from the layout stores null, so each later call misses again and repeats
         // findViewById.
         this.viewCache.put(viewId, view);
      }

      return view;
   }


   @Override
   protected int getLayoutId() {
      return R.layout.activity_select_type;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(getLayoutId());
      initBaseViews();
      interstitialAd = loadInterstitialAd();
      // The listeners are attached last because findCachedView needs the content view set first.
      setupClickListeners();
   }
}
