package com.mivalin.speedometer.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows weather for the saved location, a picked place, or a spoken place name. A spoken name is
 * geocoded first and comes back through onDirectionsReceived. Weather arrives through
 * onDirectionsReceived.
 */
public final class WeatherActivity extends BaseActivity implements GeocodeCallback, DetailCallback {
    private WeatherLoader weatherService;
    private GeocodeRequester geoCodingService;
    private ProgressDialog progressDialog;
    private TextView temperatureView;
    private TextView cityNameView;
    private TextView descriptionView;
    private ImageView iconView;
    private RelativeLayout weatherLayout;
    /**
     * Passed unchanged to MapHelper.showPlacePicker.
     */
    private final String checkKey = "checksdaf";
    /**
     * resultCode 2 in onActivityResult is a separate value that merely equals this request code.
     */
    private final int placeRequestCode = 2;
    private final int voiceRequestCode = 3;



    private InterstitialAd interstitialAd;

    private HashMap _$_findViewCache;

    /**
     * These static accessors let the anonymous click listeners in onCreate read private fields.
     */
    public static final int getVoiceRequestCode(WeatherActivity $this) {
        return $this.voiceRequestCode;
    }

    public static final WeatherLoader getWeatherService(WeatherActivity $this) {
        return $this.weatherService;
    }

    public static final ProgressDialog getProgressDialog(WeatherActivity $this) {
        return $this.progressDialog;
    }

    public static final int getPlaceRequestCode(WeatherActivity $this) {
        return $this.placeRequestCode;
    }

    public static final String getSearchKey(WeatherActivity $this) {
        return $this.checkKey;
    }

    /**
     * Not cancelable and indeterminate. The same dialog goes to every fetchWeather and geocode
     * call.
     */
    private final void initProgressDialog() {
        this.progressDialog = new ProgressDialog((Context) this);
        ProgressDialog dialog = this.progressDialog;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressDialog");
        }

        dialog.setTitle((CharSequence) "Processing...");
        dialog = this.progressDialog;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressDialog");
        }

        dialog.setCancelable(false);
        dialog = this.progressDialog;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressDialog");
        }

        dialog.setIndeterminate(true);
    }

    /**
     * The views, services and progress dialog must all exist before any callback can arrive. If a
     * "latLng" entry is saved, weather loads for it straight away.
     */
    private final void initViews() {
        View view = this.findViewById(R.id.textView_cityName);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.textView_cityName)");
        this.cityNameView = (TextView) view;
        view = this.findViewById(R.id.textView_temperature);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.textView_temperature)");
        this.temperatureView = (TextView) view;
        view = this.findViewById(R.id.imageView_icon);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.imageView_icon)");
        this.iconView = (ImageView) view;
        view = this.findViewById(R.id.textView_description);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.textView_description)");
        this.descriptionView = (TextView) view;
        view = this.findViewById(R.id.rlWeather);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.rlWeather)");
        this.weatherLayout = (RelativeLayout) view;
        this.weatherService = new WeatherLoader((Context) this, (DetailCallback) this);
        this.geoCodingService = new GeocodeRequester((Context) this, (GeocodeCallback) this);
        this.initProgressDialog();
        if (FastSave.getInstance().hasKey("latLng")) {
            Object saved = FastSave.getInstance().get("latLng", LatLng.class);
            Intrinsics.checkNotNullExpressionValue(saved, "FastSave.getInstance().g…Lng\", LatLng::class.java)");
            LatLng latLng = (LatLng) saved;
            WeatherLoader loader = this.weatherService;
            if (loader == null) {
                Intrinsics.throwUninitializedPropertyAccessException("weather");
            }

            ProgressDialog dialog = this.progressDialog;
            if (dialog == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressDialog");
            }

            // getAddress does a blocking Geocoder lookup before the request starts. If the lookup
            // fails, the name passed on is an empty string.
            loader.fetchWeather(dialog, this.getAddress(latLng.latitude, latLng.longitude), latLng.latitude, latLng.longitude);
        }

    }

    /**
     * Joins the first result's address lines, each followed by "\n". For example, max index 1 with
     * lines "A" and "B" gives "A\nB\n". An exception, including an empty result list failing at
     * get(0), returns "".
     */
    public final String getAddress(double LATITUDE, double LONGITUDE) {
        String strAdd = ((CharSequence) "").toString();
        Geocoder geocoder = new Geocoder((Context) this, Locale.getDefault());

        try {
            List addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = (Address) addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                Intrinsics.checkNotNullExpressionValue(returnedAddress, "returnedAddress");
                int i;
                // Max index 0 means a single line. That line is left out when it is null or empty,
                // which gives "".
                if (returnedAddress.getMaxAddressLineIndex() == 0) {
                    if (returnedAddress.getAddressLine(0) != null && !Intrinsics.areEqual((Object) returnedAddress.getAddressLine(0), (Object) "")) {
                        strReturnedAddress.append(returnedAddress.getAddressLine(0)).append("\n");
                    }
                } else {
                    i = 0;

                    for (int maxIndex = returnedAddress.getMaxAddressLineIndex(); i <= maxIndex; ++i) {
                        strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                    }
                }

                strAdd = strReturnedAddress.toString();
                Intrinsics.checkNotNullExpressionValue(strAdd, "strReturnedAddress.toString()");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("", "My Current loction address,Canont get Address!");
        }

        return strAdd;
    }

    @Override
    public void onDirectionsReceived(GeocodedLocation placeModel) {
        WeatherLoader loader = this.weatherService;
        if (loader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("weather");
        }

        ProgressDialog dialog = this.progressDialog;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressDialog");
        }

        loader.fetchWeather(dialog, placeModel.getAddress(), placeModel.getLatitude(), placeModel.getLongitude());
    }

    @Override
    public void onDirectionsReceived(DetailResult weatherModel) {
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText((Context) this, (CharSequence) (weatherModel.getCityName() + " " + weatherModel.getTemperature()), 0).show();

        String cityName = weatherModel.getCityName();
        String temperature = weatherModel.getTemperature();
        String description = weatherModel.getDescription();
        String icon = weatherModel.getIcon();
        Intrinsics.checkNotNullExpressionValue(cityName, "cityName");
        Intrinsics.checkNotNullExpressionValue(temperature, "temperature");
        Intrinsics.checkNotNullExpressionValue(description, "description");
        Intrinsics.checkNotNullExpressionValue(icon, "icon");
        this.showWeather(cityName, temperature, description, icon);
    }

    private final void showWeather(String cityName, String temperature, String description, String icon) {
        TextView textView = this.cityNameView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textView_cityName");
        }

        textView.setText((CharSequence) cityName);
        textView = this.temperatureView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textView_temperature");
        }

        textView.setText((CharSequence) temperature);
        textView = this.descriptionView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textView_description");
        }

        textView.setText((CharSequence) description);
        // The icon code becomes the file name <icon>.png in the OpenWeatherMap image path. Glide
        // loads it asynchronously into iconView.
        RequestBuilder<Drawable> request = Glide.with((FragmentActivity) this).load("http://openweathermap.org/img/w/" + icon + ".png");
        ImageView imageView = this.iconView;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageView_icon");
        }

        request.into(imageView);
        RelativeLayout layout = this.weatherLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rlWeather");
        }

        // The weather block stays hidden until the first result arrives.
        layout.setVisibility(View.VISIBLE);
    }

    protected int getLayoutId() {
        return R.layout.activity_weather;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set first, because the banner, initViews and findCachedView all
        // look up views in it.
        this.setContentView(this.getLayoutId());
        this.loadBannerAd();
        InterstitialAd ad = this.loadInterstitialAd();
        Intrinsics.checkNotNullExpressionValue(ad, "loadInterstitialAd()");
        this.interstitialAd = ad;
        this.initViews();
        ((LinearLayout) this.findCachedView(ResourceIds.Id.layout_voiceSearch)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                MapHelper.startSpeechRecognition((Activity) WeatherActivity.this, getVoiceRequestCode(WeatherActivity.this));
            }
        }));
        ((LinearLayout) this.findCachedView(ResourceIds.Id.layout_currentLocation)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                if (FastSave.getInstance().hasKey("latLng")) {
                    Object saved = FastSave.getInstance().get("latLng", LatLng.class);
                    Intrinsics.checkNotNullExpressionValue(saved, "FastSave.getInstance().g…Lng\", LatLng::class.java)");
                    LatLng latLng = (LatLng) saved;
                    getWeatherService(WeatherActivity.this).fetchWeather(getProgressDialog(WeatherActivity.this), getAddress(latLng.latitude, latLng.longitude), latLng.latitude, latLng.longitude);
                }

            }
        }));
        ((EditText) this.findCachedView(ResourceIds.Id.editText_searchPlace)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                MapHelper.showPlacePicker((Activity) WeatherActivity.this, getPlaceRequestCode(WeatherActivity.this), getSearchKey(WeatherActivity.this));
            }
        }));
        ((ImageView) this.findCachedView(ResourceIds.Id.imageView_search)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                MapHelper.showPlacePicker((Activity) WeatherActivity.this, getPlaceRequestCode(WeatherActivity.this), getSearchKey(WeatherActivity.this));
            }
        }));
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.placeRequestCode) {
            // -1 is Activity.RESULT_OK. A resultCode of 2 means the picker reported an error, and
            // its status is shown as a short toast.
            if (resultCode == -1) {
                Place place = PlaceAutocomplete.getPlace((Context) this, data);
                WeatherLoader loader = this.weatherService;
                if (loader == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("weather");
                }

                ProgressDialog dialog = this.progressDialog;
                if (dialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressDialog");
                }

                Intrinsics.checkNotNullExpressionValue(place, "place");
                loader.fetchWeather(dialog, String.valueOf(place.getName()), place.getLatLng().latitude, place.getLatLng().longitude);
            } else if (resultCode == 2) {
                Context context = (Context) this;
                Status status = PlaceAutocomplete.getStatus(context, data);
                Intrinsics.checkNotNullExpressionValue(status, "status");
                Toast.makeText(context, (CharSequence) (status.getStatusCode() + " " + status.getStatusMessage()), 0).show();
            }
        } else if (requestCode == this.voiceRequestCode && resultCode == -1 && data != null) {
            List results = data.getStringArrayListExtra("android.speech.extra.RESULTS");
            GeocodeRequester requester = this.geoCodingService;
            if (requester == null) {
                Intrinsics.throwUninitializedPropertyAccessException("geoCoding");
            }

            ProgressDialog dialog = this.progressDialog;
            if (dialog == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressDialog");
            }

            requester.geocode(dialog, (String) results.get(0));
        }

    }

    /**
     * Same lazy cache as in the other activities: a null view counts as a miss and is looked up
     * again.
     */
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
