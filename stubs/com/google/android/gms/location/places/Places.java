// Stand-in for Google Play services places: entry point for the places clients.
package com.google.android.gms.location.places;

import android.content.Context;

public final class Places {

    private Places() {
    }

    public static GeoDataClient getGeoDataClient(Context context) {
        return new GeoDataClient();
    }

    public static PlaceDetectionClient getPlaceDetectionClient(Context context) {
        return new PlaceDetectionClient();
    }
}
