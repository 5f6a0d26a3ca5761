/*
 * Shows live GPS speed on an analog gauge and adds up the distance travelled while tracking is on.
 * setupViews wires a Start/Stop button and asks the fused location client for fixes. Each fix
 * arrives in locationCallback, which stores the newest point, converts its speed and calls
 * updateDistance. updateDistance acts only while isTracking is true: it adds the leg from
 * previousLocation to currentLocation and moves the needle. The button toggles isTracking and
 * resets the running total, and onDestroy removes the callback so fixes stop arriving.
 */
package com.mivalin.speedometer.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.anastr.speedviewlib.AwesomeSpeedometer;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;
import com.mivalin.speedometer.util.FastSave;

import java.text.DecimalFormat;
import java.util.List;

public class AnalogSpeedometerActivity extends BaseActivity {
    /**
     * Latest speed in km/h, written by the callback just before updateDistance reads it.
     */
    double speedKmh;

    FusedLocationProviderClient locationClient;
    Location newLocation;
    Location previousLocation;
    Location currentLocation;
    protected Location referenceLocation;
    DecimalFormat distanceFormat;
    /**
     * Running total in kilometres, cleared to 0 each time tracking starts.
     */
    double totalDistanceKm = 0.0;
    private AwesomeSpeedometer speedometer;
    private TextView distanceTextView;
    private Button startButton;
    private boolean isTracking = false;
    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult != null) {
                List<Location> locations = locationResult.getLocations();
                if (locations != null && locations.size() > 0) {
                    // The last entry of the batch is taken as the newest fix, so earlier fixes in
                    // the same batch count for neither speed nor distance.
                    Location location = locations.get(locations.size() - 1);
                    if (location != null) {
                        try {
                            // Saves this fix under "latLng", which the car-finder screen reads;
                            // any failure while saving is swallowed so the speed update still
                            // runs.
                            FastSave.getInstance().put("latLng", new LatLng(location.getLatitude(), location.getLongitude()));
                        } catch (Exception e) {
                        }
                        newLocation = location;
                        // On the first fix after Start, previousLocation is null; pointing it at
                        // the same fix makes the first leg 0 m instead of leaving it null for
                        // distanceTo.
                        if (previousLocation == null) {
                            previousLocation = newLocation;
                        }
                        currentLocation = newLocation;
                        // m/s to km/h
                        AnalogSpeedometerActivity.this.speedKmh = location.getSpeed() * 18.0f / 5.0f;
                        // The gauge is moved inside updateDistance, which runs after speedKmh is
                        // refreshed. The needle therefore shows this fix's speed.
                        AnalogSpeedometerActivity.this.updateDistance();
                    }
                }
            }
        }
    };

    private void setupViews() {
        loadInterstitialAd();
        initBaseViews();
        // Allows one optional decimal, so 12.34 km shows as 12.3 and a whole number drops the
        // decimal.
        this.distanceFormat = new DecimalFormat("###.#");
        this.speedometer = (AwesomeSpeedometer) findViewById(R.id.speedView);
        this.distanceTextView = (TextView) findViewById(R.id.tvDistance);
        this.startButton = (Button) findViewById(R.id.btnStart);
        this.startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Stopping parks the needle at zero and turns tremble off. Starting clears the
                // distance, and the next fix seeds the start point again.
                if (isTracking) {
                    isTracking = false;
                    startButton.setText("Start");
                    speedometer.setSpeedAt(0.0f);
                    speedometer.setWithTremble(false);
                    speedometer.stop();
                    return;
                }
                isTracking = true;
                speedometer.setWithTremble(true);
                distanceTextView.setText("0.0KM");
                totalDistanceKm = 0.0;
                previousLocation = null;
                referenceLocation = null;
                startButton.setText("Stop");
            }
        });
        // Updates are requested once at setup and keep running while stopped; the callback still
        // refreshes the fields, but updateDistance ignores them until Start is pressed.
        requestLocationUpdates();
    }

    /**
     * Adds the straight-line distance since the last counted fix, in km: 250 m adds 0.25.
     * Start clears previousLocation, so nothing travelled while stopped is counted.
     */
    private void updateDistance() {
        if (this.isTracking) {
            this.totalDistanceKm += (double) previousLocation.distanceTo(currentLocation) / 1000.0d;
            this.speedometer.speedTo((float) this.speedKmh);
            this.distanceTextView.setText(String.valueOf(this.distanceFormat.format(this.totalDistanceKm) + " Km's."));
            // Moving previousLocation forward makes each fix count once, because the next leg
            // starts from here.
            this.previousLocation = this.currentLocation;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_analog_speedometer;
    }

    protected void requestLocationUpdates() {
        try {
            locationClient = LocationServices.getFusedLocationProviderClient(this);
            // Asks for high-accuracy fixes about every 10 s, and accepts them as often as every 5
            // s when they are available sooner.
            LocationRequest request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(10000L).setFastestInterval(5000L);
            if (this.locationCallback != null) {
                // Either fine or coarse permission is enough; with neither, the request is skipped
                // and the gauge gets no fixes.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // A null Looper makes the client deliver results on the calling thread's
                    // looper, here the main thread.
                    this.locationClient.requestLocationUpdates(request, this.locationCallback, null);
                }
            }
        } catch (SecurityException e) {
        }
    }

    protected void stopLocationUpdates() {
        // locationClient is set only in requestLocationUpdates, so this check avoids a null call
        // if that never assigned it.
        if (this.locationCallback != null && this.locationClient != null) {
            this.locationClient.removeLocationUpdates(this.locationCallback);
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getLayoutId());
        setupViews();
    }
    protected void onDestroy() {
        super.onDestroy();
        stopLocationUpdates();
    }
    public void onResume() {
        super.onResume();
    }
}
