package com.mivalin.speedometer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Listens to the GPS provider while running and sends every fix as a local broadcast on
 * BROADCAST_ACTION, with "speed" (km/h), "latitude" and "longitude" as strings.
 */
public class LocationService extends Service implements LocationListener
{
    public static final String BROADCAST_ACTION = "com.mivalin.speedometer.service.LocationService.BROADCAST";

    private LocationManager locationManager;

    @Override
    public void onCreate()
    {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try
        {
            // Every fix is wanted, at most one a second.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, this);
        }
        catch (SecurityException e)
        {
        }
    }

    @Override
    public void onLocationChanged(Location location)
    {
        Intent intent = new Intent(BROADCAST_ACTION);
        // m/s to km/h, so 10 m/s is sent as "36.0"
        intent.putExtra("speed", String.valueOf(location.getSpeed() * 18.0f / 5.0f));
        intent.putExtra("latitude", String.valueOf(location.getLatitude()));
        intent.putExtra("longitude", String.valueOf(location.getLongitude()));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }

    @Override
    public void onDestroy()
    {
        if (locationManager != null)
            locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
