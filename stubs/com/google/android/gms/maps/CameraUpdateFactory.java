// Stand-in for Google Play services maps: makes camera updates.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Moves the target, keeping zoom, tilt and bearing. */
    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(null, latLng, null, null, 0, 0, 0);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(null, latLng, zoom, null, 0, 0, 0);
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition, null, null, null, 0, 0, 0);
    }

    /** Fits the bounds into a width x height pixel box, leaving padding pixels on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(null, null, null, bounds, width, height, padding);
    }
}
