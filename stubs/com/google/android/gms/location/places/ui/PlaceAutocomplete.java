// Stand-in for Google Play services places: the place search screen's intent and its result.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/**
 * The search screen answers with an Intent whose extras describe the pick (also read by
 * {@link PlacePicker#getPlace}): {@link #EXTRA_PLACE_ID}, {@link #EXTRA_PLACE_NAME},
 * {@link #EXTRA_PLACE_ADDRESS} (Strings) and {@link #EXTRA_PLACE_LATITUDE},
 * {@link #EXTRA_PLACE_LONGITUDE} (doubles) with RESULT_OK; or, with {@link #RESULT_ERROR},
 * {@link #EXTRA_STATUS_CODE} (int) and {@link #EXTRA_STATUS_MESSAGE} (String).
 */
public class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    public static final String ACTION = "com.google.android.gms.location.places.ui.AUTOCOMPLETE";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_PLACE_ID = "place_id";
    public static final String EXTRA_PLACE_NAME = "place_name";
    public static final String EXTRA_PLACE_ADDRESS = "place_address";
    public static final String EXTRA_PLACE_LATITUDE = "place_latitude";
    public static final String EXTRA_PLACE_LONGITUDE = "place_longitude";
    public static final String EXTRA_STATUS_CODE = "status_code";
    public static final String EXTRA_STATUS_MESSAGE = "status_message";

    /** CommonStatusCodes.ERROR, for an error result that names no code. */
    private static final int STATUS_ERROR = 13;

    /** The place in the result Intent, or null when it carries no coordinates. */
    public static Place getPlace(Context context, Intent intent) {
        if (!intent.hasExtra(EXTRA_PLACE_LATITUDE) || !intent.hasExtra(EXTRA_PLACE_LONGITUDE)) return null;
        final String id = intent.getStringExtra(EXTRA_PLACE_ID);
        final String name = intent.getStringExtra(EXTRA_PLACE_NAME);
        final String address = intent.getStringExtra(EXTRA_PLACE_ADDRESS);
        final LatLng latLng = new LatLng(intent.getDoubleExtra(EXTRA_PLACE_LATITUDE, 0.0d),
                intent.getDoubleExtra(EXTRA_PLACE_LONGITUDE, 0.0d));
        return new Place() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public CharSequence getAddress() {
                return address;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }

    public static Status getStatus(Context context, Intent intent) {
        return new Status(intent.getIntExtra(EXTRA_STATUS_CODE, STATUS_ERROR), intent.getStringExtra(EXTRA_STATUS_MESSAGE));
    }

    public static class IntentBuilder {
        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        /**
         * Never thrown here; declared as the library declares them.
         */
        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION).setPackage("com.google.android.gms").putExtra(EXTRA_MODE, mode);
        }
    }
}
