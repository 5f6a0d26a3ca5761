// Stand-in for Google Play services places: the place data client (no calls are made on it).
package com.google.android.gms.location.places;

public class GeoDataClient {

    GeoDataClient() {
    }
}
