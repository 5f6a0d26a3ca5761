/*
 * Shows the user's live speed and position on a Google map, raises an alert when speed reaches a
 * user-set limit, and draws routes to places chosen by search, place picker or voice. The location
 * service broadcasts speed and coordinates, and one receiver registered in fetchCurrentLocation
 * turns each broadcast into the speed label, the current-location marker and a stored last
 * position. Picked places and geocoded speech results start a RouteLoader from that last position,
 * and the directions come back through onDirectionsReceived to be drawn. onCreate must bind views
 * and build the progress dialog before the first fetch, because the receiver and the fetch use
 * both.
 */
package com.mivalin.speedometer.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.PolyUtil;
import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;
import com.mivalin.speedometer.callbacks.DirectionsCallback;
import com.mivalin.speedometer.callbacks.GeocodeCallback;
import com.mivalin.speedometer.route.RouteLoader;
import com.mivalin.speedometer.directions.DirectionsResult;
import com.mivalin.speedometer.directions.PlaceItem;
import com.mivalin.speedometer.geocoding.GeocodeRequester;
import com.mivalin.speedometer.geocoding.api.GeocodedLocation;
import com.mivalin.speedometer.LocationHistory;
import com.mivalin.speedometer.permission.PermissionHelper;
import com.mivalin.speedometer.service.LocationService;
import com.mivalin.speedometer.util.DeviceHelper;
import com.mivalin.speedometer.util.FastSave;
import com.mivalin.speedometer.util.MapHelper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as its own listener for text-to-speech startup, view clicks, dialog buttons, map readiness,
 * directions and geocoding results, so all of those callbacks share the fields below.
 */
public class MapsActivity
        extends BaseActivity
        implements TextToSpeech.OnInitListener, View.OnClickListener, MaterialDialog.SingleButtonCallback, OnMapReadyCallback, DirectionsCallback, GeocodeCallback

{
    /**
     * The permissions that permissionHelper checks and requests before the location service is
     * started.
     */
    private static final String[] LOCATION_PERMISSIONS =
            {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
    /**
     * The coordinates from the most recent broadcast, kept as the raw strings and joined as
     * "lat,lng" to form the origin of every route request.
     */
    private String lastLatitude, lastLongitude;
    /**
     * serviceRunning stops the service from being started again on each resume, locationFound
     * makes the next fix clear the map first, and speechReady is set only once the US English
     * voice is available.
     */
    private boolean serviceRunning = false, locationFound = false, speechReady = false;
    //flags
    private boolean trafficEnabled = false, soundEnabled = false, vibrateEnabled = false;
    //toggles
    private ImageView trafficButton, soundButton;
    //value given by user for speed limit
    private double speedLimit = -1;
    //views
    private EditText speedLimitInput, searchInput;
    /**
     * The speed-limit dialog's positive button, which stays disabled while the limit input is
     * empty.
     */
    private View positiveButton, rootView;
    private TextView speedLimitTextView, speedTextView;
    //dialog
    private MaterialDialog dialog;
    //maps
    private GoogleMap map;
    /**
     * The single marker on the map; each new position or geocoded place removes it before a new
     * one is added.
     */
    private Marker marker;
    //utilities
    private PermissionHelper permissionHelper;
    /**
     * Created in onCreate and usable only after onInit sets speechReady; stopped and shut down in
     * onDestroy.
     */
    private TextToSpeech textToSpeech;
    //loading
    private ProgressDialog progressDialog;
    //the one LocationService listener, replaced on each fetch and released at destroy
    private BroadcastReceiver locationReceiver;

    /**
     * Shows the progress dialog and listens for location broadcasts; the dialog is dismissed by
     * the first broadcast that arrives, so it stays up until the service reports. When
     * checkDatabase is true and a saved route exists, the user is also offered that route; only
     * onCreate passes true.
     */
    private void fetchCurrentLocation(boolean checkDatabase)
    {
        // The progress dialog is shared with route loading and geocoding, so its message is reset
        // here on every fetch.
        progressDialog.setMessage("Getting your current location...");
        progressDialog.show();

        //listen for updates from the location service
        if (locationReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
        // The previous receiver is removed just before this, so repeated fetches never leave two
        // receivers running the alarm and marker code for the same broadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // Each broadcast calls dismiss, and the later calls do nothing once the dialog is
                // already closed.
                progressDialog.dismiss();

                //get data from location service
                String speed = intent.getStringExtra("speed");
                // The service sends coordinates as strings, which are parsed below only after the
                // null check.
                String lat = intent.getStringExtra("latitude");
                String lng = intent.getStringExtra("longitude");

                // A speed equal to the limit already counts as over it; with a limit of 60, a
                // broadcast speed of "60.0" triggers the alert. A limit of -1 (none set) never
                // alerts.
                if (speedLimit >= 0 && Double.parseDouble(speed) >= speedLimit)
                {
                    // Vibration mode has both soundEnabled and vibrateEnabled set, so it only
                    // vibrates, and sound mode only speaks. When neither flag is set, only the
                    // toast below is shown.
                    if (vibrateEnabled)
                    {
                        DeviceHelper.vibrate(MapsActivity.this);
                    }
                    if (soundEnabled && !vibrateEnabled)
                    {
                        speakWarning();
                    }
                    // The toast is shown on every broadcast at or over the limit, and shows the
                    // raw speed string.
                    Toast.makeText(context, speed + "Alarm", Toast.LENGTH_SHORT).show();
                }
                //cancel alarm
                else
                {
                    // Once speed drops below the limit, or no limit is set, any running vibration
                    // is stopped.
                    DeviceHelper.cancelVibration(MapsActivity.this);
                }

                //store last known position
                try
                {
                    // If parsing or storing throws, for example on a missing coordinate, the
                    // exception is swallowed and the saved "latLng" keeps its previous value.
                    FastSave.getInstance().put("latLng", new LatLng(Double.valueOf(lat), Double.valueOf(lng)));
                }
                catch (Exception e)
                {
                }

                //update speed textview
                speedTextView.setText("Your Speed\n" + speed + " km/h");

                //store last get lat long
                lastLatitude = lat;
                // These are stored even when null, so the next route request's origin uses
                // whatever the latest broadcast carried.
                lastLongitude = lng;

                //show current location on map
                if (lat != null && lng != null && speed != null)
                {
                    // After a reset (locationFound false) the first fix clears the map, removing
                    // any drawn route. Later fixes only move the marker, so a route drawn
                    // afterwards stays visible.
                    if (!locationFound)
                    {
                        if (map != null)
                            map.clear();
                    }
                    // Each fix empties the search box, replacing any address shown from a search
                    // or route.
                    searchInput.setText("");

                    LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                    if (marker != null)
                        marker.remove();
                    // No marker is added until onMapReady has set map, but locationFound is still
                    // set below.
                    if (map != null)
                        marker = MapHelper.addMarker(map, marker, "Current Location", latLng);
                    locationFound = true;
                }
            }
        }, new IntentFilter(LocationService.BROADCAST_ACTION));

        //offer to load the previously saved route
        if (checkDatabase && FastSave.getInstance().hasKey("lastLocationModel"))
        {
            // Answering this dialog is handled in onClick(MaterialDialog, DialogAction) under its
            // "showHistoryLoadingDialog" tag.
            showHistoryDialog();
        }
    }

    /**
     * Each map-type option has a container, an icon and a label, and all three are wired to
     * onClick so tapping any part of the option switches the map type.
     */
    private void bindViews()
    {
        rootView = findViewById(R.id.activity_main);
        searchInput = (EditText) findViewById(R.id.editText_searchPlace);
        findViewById(R.id.imageView_mic).setOnClickListener(this);
        findViewById(R.id.imageView_location).setOnClickListener(this);
        findViewById(R.id.imageView_location_).setOnClickListener(this);
        findViewById(R.id.fab_speedLimit).setOnClickListener(this);
        searchInput.setOnClickListener(this);
        findViewById(R.id.rl_normal_map).setOnClickListener(this);
        findViewById(R.id.iv_normal_map).setOnClickListener(this);
        findViewById(R.id.tv_normal_map).setOnClickListener(this);
        findViewById(R.id.rl_satellite_map).setOnClickListener(this);
        findViewById(R.id.iv_satellite_map).setOnClickListener(this);
        findViewById(R.id.tv_satellite_map).setOnClickListener(this);
        findViewById(R.id.rl_terrain_map).setOnClickListener(this);
        findViewById(R.id.iv_terrain_map).setOnClickListener(this);
        findViewById(R.id.tv_terrain_map).setOnClickListener(this);
        findViewById(R.id.rl_hybrid_map).setOnClickListener(this);
        findViewById(R.id.iv_hybrid_map).setOnClickListener(this);
        findViewById(R.id.tv_hybrid_map).setOnClickListener(this);
        soundButton = (ImageView) findViewById(R.id.imageView_sound);
        soundButton.setOnClickListener(this);
        trafficButton = (ImageView) findViewById(R.id.imageView_traffic);
        trafficButton.setOnClickListener(this);
        speedLimitTextView = (TextView) findViewById(R.id.textView_speedLimit);
        speedTextView = (TextView) findViewById(R.id.textView_yourSpeed);
    }

    private void initProgressDialog()
    {
        // Not cancelable and indeterminate, so it blocks the screen until a broadcast, route or
        // geocode callback dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Processing...");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
    }

    /**
     * Called on every resume and checks in order: Play Services, then network, then permissions.
     * The service starts only when all three pass. A permission request continues in
     * onRequestPermissionsResult, which starts the service or closes the activity.
     */
    private void checkRequirements()
    {
        if (isPlayServicesAvailable())
        {
            if (DeviceHelper.isNetworkAvailable(this))
            {
                if (permissionHelper.hasPermissions())
                {
                    startLocationService();
                }
                else
                {
                    permissionHelper.requestPermissions();
                }
            }
            else
            {
                // Without network no permission is requested and the service is not started; the
                // next resume tries again.
                DeviceHelper.showNoInternetSnackbar(rootView);
            }
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Google Play Services not available", Toast.LENGTH_LONG).show();
        }
    }

    private void startLocationService()
    {
        // serviceRunning is only set here, so resumes after the first successful start do not
        // start the service again.
        if (!serviceRunning)
        {
            Intent intent = new Intent(this, LocationService.class);
            startService(intent);
            serviceRunning = true;
        }
    }

    private void toggleTraffic()
    {
        String message;
        // Before onMapReady the button does nothing, not even a toast, and trafficEnabled is left
        // unchanged.
        if (map != null)
        {
            if (trafficEnabled)
            {
                trafficEnabled = false;
                map.setTrafficEnabled(false);
                trafficButton.setImageResource(R.drawable.ic_traffic_off);
                message = "Traffic info disabled";
            }
            else
            {
                trafficEnabled = true;
                trafficButton.setImageResource(R.drawable.ic_traffic_on);
                map.setTrafficEnabled(trafficEnabled);
                message = "Traffic info enabled";
            }
            Toast.makeText(MapsActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    }

    private void showHistoryDialog()
    {
        // The tag is what onClick uses to tell this dialog's buttons from the speed-limit dialog's
        // buttons.
        dialog = new MaterialDialog.Builder(this)
                .tag("showHistoryLoadingDialog")
                .cancelable(false)
                .title("Speed Limit Camera")
                .content("Do you want to load previous data")
                .positiveText("Yes")
                .onPositive(this)
                .negativeText(
                        "No")
                .onNegative(this)
                .show();
    }

    private void showSpeedLimitDialog()
    {
        // Built rather than shown at once, so the positive button and the custom input can be
        // looked up and wired first.
        dialog = new MaterialDialog.Builder(this)
                .tag("showDialogToGetSpeedLimit")
                .cancelable(false)
                .title("Speed Limit Camera")
                .customView(R.layout.speed_limit_dialog, true)
                .positiveText("Yes")
                .onPositive(this)
                .negativeText("No")
                .onNegative(this)
                .build();
        positiveButton = dialog.getActionButton(DialogAction.POSITIVE);
        if (dialog.getCustomView() != null)
        {
            speedLimitInput = (EditText) dialog.getCustomView().findViewById(R.id.editText_speedLimit);
            speedLimitInput.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    // Any non-empty text enables Yes, so the value is parsed only when the user
                    // confirms in onClick.
                    positiveButton.setEnabled(s.toString().length() > 0);
                }

                @Override
                public void afterTextChanged(Editable s)
                {

                }
            });
        }
        dialog.show();
        // Disabled after show so the empty field starts with Yes unavailable until the watcher
        // sees text.
        positiveButton.setEnabled(false);
    }

    private void speakWarning()
    {
        try
        {
            // Skipping while already speaking keeps broadcasts that arrive during the sentence
            // from restarting it, since QUEUE_FLUSH would cut it off.
            if (textToSpeech != null && !textToSpeech.isSpeaking())
            {
                // speechReady stays false if the engine failed or lacks US English, and then the
                // warning is silently skipped.
                if (speechReady)
                    textToSpeech.speak("Please control your speed you are running on high speed.", TextToSpeech.QUEUE_FLUSH, null);
            }
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which)
    {
        // Dialogs without a tag are ignored, and the two tags are set in showHistoryDialog and
        // showSpeedLimitDialog.
        if (dialog.getTag() == null)
        {
            return;
        }
        else if (dialog.getTag().equals("showHistoryLoadingDialog"))
        {
            switch (which)
            {
                case POSITIVE:
                    // The saved history holds route polylines as encoded strings, drawn in stored
                    // order.
                    LocationHistory model = FastSave.getInstance().get("lastLocationModel", LocationHistory.class);
                    for (int i = 0; i < model.getRoutes().size(); i++)
                    {
                        // The two flags mark the first and last segment. With three routes the
                        // calls get (true,false), (false,false) and (false,true); a single route
                        // gets (true,true).
                        MapHelper.drawRoute(
                                MapsActivity.this,
                                map,
                                (String) model.getRoutes().get(i),
                                i == 0,
                                i == (model.getRoutes().size() - 1));
                    }
                    break;
                case NEGATIVE:
                    // Declining the saved route resets exactly as the location button does: the
                    // next fix clears the map, and the limit returns to -1 so no alarm fires.
                    locationFound = false;
                    speedLimit = -1;
                    speedLimitTextView.setText("Speed Limit\n ----");
                    if (DeviceHelper.isNetworkAvailable(MapsActivity.this))
                    {
                        fetchCurrentLocation(false);
                    }
                    else
                    {
                        DeviceHelper.showNoInternetSnackbar(rootView);
                    }
                    break;
            }
        }
        else if (dialog.getTag().equals("showDialogToGetSpeedLimit"))
        {
            switch (which)
            {
                case POSITIVE:
                    //get value of speed limit
                    speedLimit = Double.parseDouble(speedLimitInput.getText().toString());
                    Toast.makeText(MapsActivity.this, "" + speedLimit, Toast.LENGTH_SHORT).show();
                    // The label shows the parsed double, so an entry of 60 reads "60.0 km/h".
                    speedLimitTextView.setText("Set Speed\n" + speedLimit + " km/h");
                    break;
                case NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap map)
    {
        // Until this runs, map is null, and the receiver, traffic toggle and map-type buttons all
        // skip their map work.
        this.map = map;
        if (this.map != null)
        {
            this.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // A starting marker and camera position are used until the first location fix replaces
            // the marker.
            LatLng sydney = new LatLng(-34, 151);
            // If we already have a marker, this will be non-null
            if (marker != null)
                marker.remove();
            this.map.getUiSettings().setZoomControlsEnabled(true);
            marker = this.map.addMarker(new MarkerOptions().position(sydney).title("Marker in Sydney"));
            this.map.moveCamera(CameraUpdateFactory.newLatLng(sydney));
            // Traffic starts off, which matches trafficEnabled's initial false, so the first
            // toggle turns it on.
            this.map.setTrafficEnabled(false);
        }
    }

    @Override
    public void onDirectionsReceived(DirectionsResult result)
    {
        // The route's address replaces the search text; a later location fix clears it again.
        searchInput.setText(result.getAddress());
        if (map != null)
        {
            // Clearing removes the current-location marker too; only the route is drawn until the
            // next fix adds the marker back.
            map.clear();
            for (int i = 0; i < result.getItems().size(); i++)
            {
                // Each item's encoded polyline is drawn with the same first/last flags used for
                // saved history routes.
                MapHelper.drawRoute(MapsActivity.this,
                        map,
                        ((PlaceItem) result.getItems().get(i)).getPolyline(),
                        i == 0,
                        i == (result.getItems().size() - 1));
            }
            // The camera fits the decoded overview polyline, which covers the whole route rather
            // than a single leg.
            MapHelper.zoomToFit(MapsActivity.this, map, PolyUtil.decode(result.getOverviewPolyline()));
        }
    }

    /**
     * Reached after speech recognition (request code 3) is geocoded; marks the spoken place and
     * then asks for a route to it.
     */
    @Override
    public void onLocationReceived(GeocodedLocation geocodedLocation)
    {
        searchInput.setText(geocodedLocation.getAddress());
        if (marker != null)
            marker.remove();
        marker = MapHelper.addMarker(map, marker, geocodedLocation.getAddress(), new LatLng(geocodedLocation.getLatitude(), geocodedLocation.getLongitude()));
        // The origin is the last broadcast position as "lat,lng". The result arrives in
        // onDirectionsReceived, which clears the map, including the marker just added.
        new RouteLoader(this, this).loadRoute(progressDialog, lastLatitude + "," + lastLongitude, geocodedLocation.getLatitude() + "," + geocodedLocation.getLongitude());
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_maps;
    }

    public boolean isPlayServicesAvailable()
    {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(MapsActivity.this);
        // For any non-success result the check fails; when the user can fix it, the Play Services
        // dialog is shown first.
        if (result != ConnectionResult.SUCCESS)
        {
            if (googleAPI.isUserResolvableError(result))
            {
                googleAPI.getErrorDialog(this, result, 2404).show();
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        String message = "";
        boolean isFailure = false;
        // The request codes match those passed in onClick: 1 for the place picker, 2 for
        // autocomplete and 3 for speech recognition.
        switch (requestCode)
        {
            case 1: //place picker
                if (resultCode == RESULT_OK)
                {
                    Place place = PlacePicker.getPlace(this, data);
                    Toast.makeText(this, String.format("Place: %s", place.getAddress()), Toast.LENGTH_LONG).show();
                    // The dialog is shown here before loading starts; the autocomplete branch
                    // below calls loadRoute without showing it first.
                    progressDialog.show();
                    new RouteLoader(MapsActivity.this, MapsActivity.this).loadRoute(progressDialog, lastLatitude + "," + lastLongitude, place.getLatLng().latitude + "," + place.getLatLng().longitude);
                }
                else if (resultCode == PlacePicker.RESULT_ERROR)
                {
                    message = "Error";
                    isFailure = true;
                }
                // A cancelled pick has neither result code, so it ends here silently with
                // isFailure still false.
                break;
            case 2:// auto complete
                if (resultCode == RESULT_OK)
                {
                    Place place = PlaceAutocomplete.getPlace(this, data);
                    new RouteLoader(MapsActivity.this, MapsActivity.this).loadRoute(progressDialog, lastLatitude + "," + lastLongitude, place.getLatLng().latitude + "," + place.getLatLng().longitude);
                }
                else if (resultCode == PlaceAutocomplete.RESULT_ERROR)
                {
                    Status status = PlaceAutocomplete.getStatus(this, data);
                    // The message combines the status code and text, for example "<code>
                    // <message>", and is toasted after the switch.
                    message = status.getStatusCode() + " " + status.getStatusMessage();
                    isFailure = true;
                }
                break;
            case 3:
                if (resultCode == RESULT_OK && null != data)
                {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the first, most likely transcription is geocoded, and the result comes
                    // back through onLocationReceived.
                    new GeocodeRequester(this, this).geocode(progressDialog, result.get(0));
                }
                break;
        }
        if (isFailure)
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.editText_searchPlace:
                // The 2 is the request code that onActivityResult handles as an autocomplete
                // result.
                MapHelper.showAutocomplete(MapsActivity.this, 2, "check");
                break;
            case R.id.fab_speedLimit:
                showSpeedLimitDialog();
                break;
            case R.id.imageView_location:
                // Resets tracking: the next fix clears the map, and with the limit at -1 no alarm
                // fires until a new one is set.
                locationFound = false;
                speedLimit = -1;
                speedLimitTextView.setText("Speed Limit\n ----");
                if (DeviceHelper.isNetworkAvailable(MapsActivity.this))
                {
                    fetchCurrentLocation(false);
                }
                else
                {
                    DeviceHelper.showNoInternetSnackbar(rootView);
                }
                break;
            case R.id.imageView_location_:
                // Request code 1 routes the picked place to onActivityResult's place-picker
                // branch.
                MapHelper.showPlacePicker(MapsActivity.this, 1, "check");
                break;
            case R.id.imageView_mic:
                MapHelper.startSpeechRecognition(MapsActivity.this, 3);
                break;
            case R.id.imageView_sound:
                //cycles off -> sound -> vibration -> off
                String message;
                // Trace through the cycle: (sound false, vibrate false) goes to sound on
                // (true,false), then to vibration (true,true), then back to off (false,false). The
                // receiver reads these pairs to choose speech or vibration.
                if (soundEnabled)
                {
                    if (vibrateEnabled)
                    {
                        vibrateEnabled = false;
                        soundEnabled = false;
                        soundButton.setImageResource(R.mipmap.ic_sound_off);
                        message = "Sound off";
                    }
                    else
                    {
                        vibrateEnabled = true;
                        soundButton.setImageResource(R.mipmap.ic_vibrate_on);
                        message = "Vibration on";
                    }
                }
                else
                {
                    vibrateEnabled = false;
                    soundEnabled = true;
                    soundButton.setImageResource(R.mipmap.ic_sound_on);
                    message = "Sound on";
                }
                Toast.makeText(MapsActivity.this, message, Toast.LENGTH_SHORT).show();
                break;
            case R.id.imageView_traffic:
                toggleTraffic();
                break;
            case R.id.iv_normal_map:
            case R.id.rl_normal_map:
            case R.id.tv_normal_map:
                // Map-type buttons have no effect until onMapReady has supplied the map.
                if (map != null)
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
            case R.id.iv_satellite_map:
            case R.id.rl_satellite_map:
            case R.id.tv_satellite_map:
                if (map != null)
                    map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;
            case R.id.iv_terrain_map:
            case R.id.rl_terrain_map:
            case R.id.tv_terrain_map:
                if (map != null)
                    map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;
            case R.id.iv_hybrid_map:
            case R.id.rl_hybrid_map:
            case R.id.tv_hybrid_map:
                if (map != null)
                    map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Speech engine startup is asynchronous; onInit reports when it is ready.
        textToSpeech = new TextToSpeech(this, this);
        // 101 is the request code that isGranted compares against in onRequestPermissionsResult.
        permissionHelper = new PermissionHelper(this, LOCATION_PERMISSIONS, 101);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        if (mapFragment != null)
        {
            mapFragment.getMapAsync(this);
        }
        // The order matters: views and the progress dialog must exist before fetchCurrentLocation,
        // which shows the dialog and registers a receiver that writes to the bound views.
        initBaseViews();
        bindViews();
        initProgressDialog();
        if (DeviceHelper.isNetworkAvailable(MapsActivity.this))
        {
            // Only this first fetch passes true, so the saved route is offered once per creation.
            fetchCurrentLocation(true);
        }
        else
        {
            DeviceHelper.showNoInternetSnackbar(rootView);
        }
    }

    @Override
    protected void onDestroy()
    {
        if (textToSpeech != null)
        {
            // Stopping before shutdown ends any warning still being spoken, then the engine is
            // released.
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        // Unregistering here stops broadcasts from reaching views of a destroyed activity.
        if (locationReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
        super.onDestroy();
    }

    @Override
    public void onInit(int i)
    {
        if (i == TextToSpeech.SUCCESS)
        {
            // Only US English is tried; if its data is missing or it is unsupported, speechReady
            // stays false and warnings are never spoken.
            int result = textToSpeech.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA ||
                    result == TextToSpeech.LANG_NOT_SUPPORTED)
            {
                Log.e("TTS", "Language is not supported");
            }
            else
            {
                speechReady = true;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Denial closes the activity, since the screen depends on the location service.
        if (permissionHelper.isGranted(requestCode, grantResults))
            startLocationService();
        else
        {
            Toast.makeText(MapsActivity.this, "Permissions Denied", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, so returning with network back or after granting permissions
        // starts the service then.
        checkRequirements();
    }
}
