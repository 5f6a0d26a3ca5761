// Stand-in for Google Play services places: the current-place client (no calls are made on it).
package com.google.android.gms.location.places;

public class PlaceDetectionClient {

    PlaceDetectionClient() {
    }
}
