/*
 * Lets the user pick an origin and a destination with the Places autocomplete overlay, then asks
 * for directions and opens a route map with the result. Tapping either field sets the
 * pickingOrigin/pickingDestination pair and launches the picker. onActivityResult reads those
 * flags to decide which field receives the place name, and it saves every picked place to history.
 * The Find button passes the two field texts and the inherited dialog to a DirectionsLoader, and
 * onResult later forwards the route to RouteMapsActivity. onCreate must set the content view
 * before the listeners are wired.
 */
package com.mivalin.speedometer.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;
import com.mivalin.speedometer.LastPlace;
import com.mivalin.speedometer.ResourceIds;
import com.mivalin.speedometer.directions2.DirectionsLoader;
import com.mivalin.speedometer.directions2.RouteModel;
import com.mivalin.speedometer.directions2.api.DirectionsResult;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public final class FindRoutesActivity extends BaseActivity implements DirectionsResult {
    private InterstitialAd interstitialAd;

    /**
     * Tells onActivityResult which field the next picker result fills. The click listeners always
     * set both flags together, so at most one is true.
     */
    private boolean pickingOrigin;
    private boolean pickingDestination;

    /**
     * Links the startActivityForResult call in showPlacePicker to the check in onActivityResult;
     * results carrying any other request code are ignored there.
     */
    private final int placePickerRequestCode = 1;

    /**
     * Maps a boxed view id to its View and is created on first use by getCachedView.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_routes;
    }

    private void setClickListeners() {
        ((EditText) getCachedView(ResourceIds.Id.editText_originLocation)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                pickingOrigin = true;
                pickingDestination = false;
                showPlacePicker();
            }
        });
        ((EditText) getCachedView(ResourceIds.Id.editText_destinationLocation)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                pickingDestination = true;
                pickingOrigin = false;
                showPlacePicker();
            }
        });
        ((Button) getCachedView(ResourceIds.Id.button_findRoutes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // A new loader is built on every tap, and this activity is passed for both
                // arguments; as a DirectionsResult it gets the route back through onResult.
                DirectionsLoader directionsLoader = new DirectionsLoader(FindRoutesActivity.this, FindRoutesActivity.this);

                MaterialDialog dialog = FindRoutesActivity.this.dialog;

                EditText originText = (EditText) getCachedView(ResourceIds.Id.editText_originLocation);

                String origin = originText.getText().toString();

                EditText destinationText = (EditText) getCachedView(ResourceIds.Id.editText_destinationLocation);

                // Both texts are read at tap time and passed as typed, empty strings included; no
                // check happens here.
                directionsLoader.loadDirections(dialog, origin, destinationText.getText().toString());
            }
        });
    }

    private void showPlacePicker() {
        try {
            // The overlay opens on top of this screen, and its result comes back to
            // onActivityResult under placePickerRequestCode.
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY).build(this);
            startActivityForResult(intent, placePickerRequestCode);
        } catch (GooglePlayServicesRepairableException e) {
            Log.d("check", "Google Play Services Repairable Exception " + e.toString());
        } catch (GooglePlayServicesNotAvailableException notAvailable) {
            Log.d("check", "Google Play Services Not Available Exception " + notAvailable.toString());
        }
    }

    @Override
    public void onResult(RouteModel routeModel) {
        // The cast throws at runtime if RouteModel is not Serializable. The extra key "routeModel"
        // is the name the map screen has to read.
        startActivity((new Intent((Context) this, RouteMapsActivity.class)).putExtra("routeModel", (Serializable) routeModel));
    }

    /**
     * A null from findViewById is stored as well, but a stored null reads as a miss, so that id is
     * looked up again on the next call.
     */
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.placePickerRequestCode) {
            // A cancelled picker gives neither RESULT_OK nor RESULT_ERROR and changes nothing.
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace((Context) this, data);
                Log.i("NearbyPlaces", "NearbyPlaces: " + place.getAddress());
                // If neither flag is set, no field changes, but the place is still saved below.
                if (this.pickingOrigin) {
                    ((EditText) getCachedView(ResourceIds.Id.editText_originLocation)).setText(place.getName());
                } else if (this.pickingDestination) {
                    ((EditText) getCachedView(ResourceIds.Id.editText_destinationLocation)).setText(place.getName());
                }
                // Each picked place goes into history, whichever field it filled, with the current
                // time formatted in the US locale as weekday, 12-hour time with AM/PM marker,
                // month, day and year.
                saveLastPlace(new LastPlace(String.valueOf(place.getName()), place.getLatLng(), (new SimpleDateFormat("EEE, hh:mm aaa, MMM d, yyyy", Locale.US)).format(new Date())));
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Context context = (Context) this;
                Status status = PlaceAutocomplete.getStatus(context, data);
                Log.i("NearbyPlaces", status.getStatusMessage());
                // Appending "" turns a null status message into the text "null" instead of passing
                // null to the toast.
                Toast.makeText(context, status.getStatusMessage() + "", Toast.LENGTH_SHORT).show();
            }

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initBaseViews and setClickListeners. Otherwise
        // getCachedView finds null views and setOnClickListener throws.
        setContentView(getLayoutId());
        initBaseViews();

        interstitialAd = loadInterstitialAd();
        // Listeners come last because getCachedView needs the layout that setContentView loaded.
        setClickListeners();
    }
}
