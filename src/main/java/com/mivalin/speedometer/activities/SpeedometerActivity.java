/*
 * Shows the device's current speed as text, refreshed from fused location updates. onCreate
 * inflates the layout and finds the speed label before it requests updates, and the callback
 * writes the newest fix's speed into that label. onDestroy unregisters the same callback. If no
 * location permission is granted when the screen is created, the label is never updated.
 */
package com.mivalin.speedometer.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;

import java.util.List;
import java.util.Locale;

/**
 * Digital speedometer: shows the newest fix's speed in km/h, from the same fused location updates
 * as the analog screen.
 */
public class SpeedometerActivity extends BaseActivity {
    private FusedLocationProviderClient locationClient;
    private TextView speedTextView;
    /**
     * Passed to both requestLocationUpdates and removeLocationUpdates; the removal only matches
     * when it gets this same instance.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult != null) {
                List<Location> locations = locationResult.getLocations();
                // A batch can hold several fixes, oldest first, and only the last and newest one
                // is shown.
                if (locations != null && locations.size() > 0) {
                    // m/s to km/h: 10 m/s shows as "36.0 km/h"
                    float speedKmh = locations.get(locations.size() - 1).getSpeed() * 18.0f / 5.0f;
                    speedTextView.setText(String.format(Locale.US, "%.1f km/h", speedKmh));
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_speedometer;
    }

    /**
     * As on the analog screen, updates are requested only if a location permission is already
     * granted.
     */
    private void requestLocationUpdates() {
        try {
            locationClient = LocationServices.getFusedLocationProviderClient(this);
            // High accuracy, a fix about every 10 s, and never more often than one every 5 s, even
            // when other apps ask for more.
            LocationRequest request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(10000L).setFastestInterval(5000L);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // A null looper delivers callbacks on the calling thread's looper, here the main
                // thread, so the callback may write to the TextView directly.
                locationClient.requestLocationUpdates(request, locationCallback, null);
            }
        } catch (SecurityException e) {
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getLayoutId());
        loadInterstitialAd();
        initBaseViews();
        // Must be set before requestLocationUpdates, because the callback writes to this view.
        speedTextView = (TextView) findViewById(R.id.textView_digitalSpeed);
        requestLocationUpdates();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationClient stays null when requestLocationUpdates never got as far as setting it,
        // and removal is skipped in that case.
        if (locationClient != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
    }
}
