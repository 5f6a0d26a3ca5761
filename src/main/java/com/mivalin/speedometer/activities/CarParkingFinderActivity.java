/*
 * Hub screen for parking tools. Four tappable rows open the place list, the current-location map,
 * the same map with a marking flag, or an external map at the saved position. Views are looked up
 * through findCachedViewById, which remembers each lookup in a lazily created map. onCreate sets
 * the layout before setupClickListeners and the Glide load, because both need views from that
 * layout.
 */
package com.mivalin.speedometer.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.model.LatLng;
import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;
import com.mivalin.speedometer.ResourceIds.Id;
import com.mivalin.speedometer.util.FastSave;

import java.util.HashMap;

public final class CarParkingFinderActivity extends BaseActivity {

    private InterstitialAd interstitialAd;

    /**
     * Maps a view id to the View found for it; it is created on the first lookup.
     */
    private HashMap viewCache;

    private final void setupClickListeners() {
        ((LinearLayout) findCachedViewById(Id.layout_cityGuide)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                startActivity(new Intent((Context) CarParkingFinderActivity.this, PlaceActivity.class));
            }
        });
        ((LinearLayout) findCachedViewById(Id.layout_currentLocation)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                startActivity(new Intent((Context) CarParkingFinderActivity.this, MyLocationActivity.class));
            }
        });
        ((LinearLayout) findCachedViewById(Id.layout_markLocation)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Opens the same screen as the row above, but with the "isMarkable" extra set to
                // true, which lets MyLocationActivity tell the two entries apart.
                startActivity((new Intent((Context) CarParkingFinderActivity.this, MyLocationActivity.class)).putExtra("isMarkable", true));
            }
        });
        ((LinearLayout) findCachedViewById(Id.layout_findACar)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // If no position is saved under "latLng", the tap does nothing; the speedometer's
                // location callback is one writer of that key.
                if (FastSave.getInstance().hasKey("latLng")) {
                    LatLng latLng = FastSave.getInstance().get("latLng", LatLng.class);

                    StringBuilder urlBuilder = new StringBuilder();
                    // Builds a maps query of the form latitude,longitude, for example 12.5,77.25,
                    // and opens it with whatever app handles VIEW for that URL.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(urlBuilder.append("http://maps.google.com/maps?q=").append(latLng.latitude).append(",").append(latLng.longitude).toString()));
                    // With no handler, resolveActivity returns null and the tap is ignored instead
                    // of throwing ActivityNotFoundException.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }

            }
        });
    }

    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        // A null result is stored as well, but get then returns null again, so a missing view is
        // looked up afresh on each call.
        if (view == null) {
            View found = this.findViewById(id);
            viewCache.put(id, found);
            view = found;
        }

        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_parking_finder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initBaseViews();
        this.interstitialAd = loadInterstitialAd();
        this.setupClickListeners();
        // The load is bound to this activity, so Glide cancels it when the activity is destroyed.
        com.bumptech.glide.Glide.with(this).load(R.drawable.car_parking_finder).into((ImageView) findCachedViewById(Id.imageView_carParkingGif));
    }

}
