// Stand-in for Google Play services places: a picked place (id, name, address, coordinates).
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * The place pickers' result Intent carries a place as extras; see
 * {@link com.google.android.gms.location.places.ui.PlaceAutocomplete} for their names.
 */
public interface Place {

    String getId();

    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();
}
