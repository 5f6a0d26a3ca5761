// Stand-in for Google Play services places: the place picker screen's intent and its result.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;

/**
 * The picker answers like the search screen: see {@link PlaceAutocomplete} for the result extras.
 */
public class PlacePicker {
    public static final int RESULT_ERROR = PlaceAutocomplete.RESULT_ERROR;
    public static final String ACTION = "com.google.android.gms.location.places.ui.PICK_PLACE";

    /** The place in the result Intent, or null when it carries no coordinates. */
    public static Place getPlace(Context context, Intent intent) {
        return PlaceAutocomplete.getPlace(context, intent);
    }

    public static class IntentBuilder {

        public IntentBuilder() {
        }

        /**
         * Never thrown here; declared as the library declares them.
         */
        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION).setPackage("com.google.android.gms");
        }
    }
}
