/*
 * Shows current weather for a place taken from saved coordinates, a place autocomplete search or a
 * spoken name. Each path ends in WeatherLoader.fetchWeather with a display name and coordinates:
 * saved coordinates get a name from getAddress, autocomplete supplies name and coordinates
 * directly, and speech text goes first through GeocodeRequester, whose onLocationReceived callback
 * then starts the weather fetch. Weather results arrive in onWeatherReceived, which fills the text
 * views and icon and makes the weather panel visible. Both services share one progress dialog,
 * built in initViews before any fetch.
 */
package com.mivalin.speedometer.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;
import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;
import com.mivalin.speedometer.ResourceIds;
import com.mivalin.speedometer.callbacks.DetailCallback;
import com.mivalin.speedometer.callbacks.GeocodeCallback;
import com.mivalin.speedometer.geocoding.GeocodeRequester;
import com.mivalin.speedometer.geocoding.api.GeocodedLocation;
import com.mivalin.speedometer.util.FastSave;
import com.mivalin.speedometer.util.MapHelper;
import com.mivalin.speedometer.weather.WeatherLoader;
import com.mivalin.speedometer.weather.api.DetailResult;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class WeatherActivity extends BaseActivity implements GeocodeCallback, DetailCallback {
    /**
     * Both services are created in initViews with this activity passed as both arguments; their
     * results come back through the callback methods below.
     */
    private WeatherLoader weatherService;
    private GeocodeRequester geoCodingService;
    private ProgressDialog progressDialog;
    private TextView temperatureView;
    private TextView cityNameView;
    private TextView descriptionView;
    private ImageView iconView;
    private RelativeLayout weatherLayout;
    /**
     * Log tag passed unchanged to MapHelper.showAutocomplete.
     */
    private final String logTag = "checksdaf";
    /**
     * PlaceAutocomplete.RESULT_ERROR in onActivityResult is a separate value that merely equals
     * this request code.
     */
    private final int placeRequestCode = 2;
    /**
     * Request code for the speech input started from the voice search row.
     */
    private final int voiceRequestCode = 3;



    private InterstitialAd interstitialAd;

    /**
     * Id-to-view map created on the first findCachedView call.
     */
    private HashMap viewCache;

    /**
     * Non-cancelable indeterminate dialog handed to every fetch and geocode call.
     */
    private final void initProgressDialog() {
        this.progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Processing...");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
    }

    private final void initViews() {
        this.cityNameView = (TextView) this.findViewById(R.id.textView_cityName);
        this.temperatureView = (TextView) this.findViewById(R.id.textView_temperature);
        this.iconView = (ImageView) this.findViewById(R.id.imageView_icon);
        this.descriptionView = (TextView) this.findViewById(R.id.textView_description);
        this.weatherLayout = (RelativeLayout) this.findViewById(R.id.rlWeather);
        this.weatherService = new WeatherLoader(this, this);
        this.geoCodingService = new GeocodeRequester(this, this);
        this.initProgressDialog();
        // When coordinates were saved under latLng in FastSave, weather for them is fetched as
        // soon as the screen opens; otherwise nothing is fetched until the user acts.
        if (FastSave.getInstance().hasKey("latLng")) {
            LatLng latLng = FastSave.getInstance().get("latLng", LatLng.class);
            weatherService.fetchWeather(progressDialog, this.getAddress(latLng.latitude, latLng.longitude), latLng.latitude, latLng.longitude);
        }

    }

    public final String getAddress(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        try {
            List addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = (Address) addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                if (returnedAddress.getMaxAddressLineIndex() == 0) {
                    if (returnedAddress.getAddressLine(0) != null && !returnedAddress.getAddressLine(0).isEmpty()) {
                        strReturnedAddress.append(returnedAddress.getAddressLine(0)).append("\n");
                    }
                } else {
                    for (int i = 0, maxIndex = returnedAddress.getMaxAddressLineIndex(); i <= maxIndex; ++i) {
                        strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                    }
                }

                strAdd = strReturnedAddress.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("", "My Current loction address,Canont get Address!");
        }

        return strAdd;
    }

    @Override
    public void onLocationReceived(GeocodedLocation placeModel) {
        // Second step of the voice path: the geocoded place supplies the name and coordinates for
        // the weather request.
        weatherService.fetchWeather(progressDialog, placeModel.getAddress(), placeModel.getLatitude(), placeModel.getLongitude());
    }

    @Override
    public void onWeatherReceived(DetailResult weatherModel) {
        Toast.makeText(this, weatherModel.getCityName() + " " + weatherModel.getTemperature(), Toast.LENGTH_SHORT).show();

        String cityName = weatherModel.getCityName();
        String temperature = weatherModel.getTemperature();
        String description = weatherModel.getDescription();
        String icon = weatherModel.getIcon();
        // Each field is required non-null before display; a null one throws NullPointerException
        // naming that field.
        Objects.requireNonNull(cityName, "cityName");
        Objects.requireNonNull(temperature, "temperature");
        Objects.requireNonNull(description, "description");
        Objects.requireNonNull(icon, "icon");
        this.showWeather(cityName, temperature, description, icon);
    }

    private final void showWeather(String cityName, String temperature, String description, String icon) {
        cityNameView.setText(cityName);
        temperatureView.setText(temperature);
        descriptionView.setText(description);
        // The icon comes from the OpenWeatherMap image path built from the icon code returned with
        // the weather.
        Glide.with(this).load("http://openweathermap.org/img/w/" + icon + ".png").into(iconView);
        // The panel is made visible only after all its fields have been set.
        weatherLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weather;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.getLayoutId());
        this.loadBannerAd();
        this.interstitialAd = this.loadInterstitialAd();
        this.initViews();
        ((LinearLayout) this.findCachedView(ResourceIds.Id.layout_voiceSearch)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                MapHelper.startSpeechRecognition(WeatherActivity.this, voiceRequestCode);
            }
        });
        ((LinearLayout) this.findCachedView(ResourceIds.Id.layout_currentLocation)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // Same saved-coordinates path as initViews, run again on demand.
                if (FastSave.getInstance().hasKey("latLng")) {
                    LatLng latLng = FastSave.getInstance().get("latLng", LatLng.class);
                    weatherService.fetchWeather(progressDialog, getAddress(latLng.latitude, latLng.longitude), latLng.latitude, latLng.longitude);
                }

            }
        });
        ((EditText) this.findCachedView(ResourceIds.Id.editText_searchPlace)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                MapHelper.showAutocomplete(WeatherActivity.this, placeRequestCode, logTag);
            }
        });
        ((ImageView) this.findCachedView(ResourceIds.Id.imageView_search)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                MapHelper.showAutocomplete(WeatherActivity.this, placeRequestCode, logTag);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.placeRequestCode) {
            // A RESULT_ERROR means the picker reported an error, and its status is shown as a
            // short toast.
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                // The place name is converted with String.valueOf because getName returns a
                // CharSequence.
                weatherService.fetchWeather(progressDialog, String.valueOf(place.getName()), place.getLatLng().latitude, place.getLatLng().longitude);
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                Toast.makeText(this, status.getStatusCode() + " " + status.getStatusMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == this.voiceRequestCode && resultCode == RESULT_OK && data != null) {
            List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the first recognition result is geocoded; the weather fetch follows in
            // onLocationReceived.
            geoCodingService.geocode(progressDialog, results.get(0));
        }

    }

    /**
     * A missing id yields null and is looked up again on every call, since a stored null cannot be
     * told apart from no entry.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
