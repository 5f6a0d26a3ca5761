/*
 * Static helpers around a GoogleMap and Play Services screens. addMarker, zoomToFit and drawRoute
 * draw on a map the caller passes in and move its camera; startSpeechRecognition, showAutocomplete
 * and showPlacePicker launch other activities with startActivityForResult, so their results arrive
 * in the calling activity's onActivityResult under the request code given. Failures to launch are
 * shown as a toast for speech and only logged for the two place screens.
 */
package com.mivalin.speedometer.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MapHelper {

    /**
     * Adds a titled marker at position, returns it, and animates the camera to a close view
     * centred on it.
     */
    public static Marker addMarker(GoogleMap map, Marker marker, String title, LatLng position) {
        Marker m = map.addMarker(new MarkerOptions()
                .position(position)
                .title(title));

        // The camera centres on the new marker at zoom 17, with bearing 90 turning it to face
        // east.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(position)
                .zoom(17)
                .tilt(90)
                .bearing(90)
                .build();
        // The animation runs on its own; the new marker is returned without waiting for it.
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        return m;
    }

    public static void startSpeechRecognition(Activity context, int speechRequestCode) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The device's default locale sets the language the recognizer listens for.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, context.getString(R.string.speech_prompt));
        try {
            // With no app able to handle ACTION_RECOGNIZE_SPEECH this throws, and the user gets a
            // short toast instead.
            context.startActivityForResult(intent, speechRequestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Launches the PlaceAutocomplete screen in overlay mode; the result comes back under
     * requestCode. Its errors are only logged.
     */
    public static void showAutocomplete(Activity context, int requestCode, String tag) {
        try {
            // MODE_OVERLAY shows the search over the current screen rather than full screen.
            PlaceAutocomplete.IntentBuilder intentBuilder = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY);
            Intent intent = intentBuilder.build(context);
            context.startActivityForResult(intent, requestCode);
        } catch (GooglePlayServicesRepairableException e) {
            Log.d(tag, "Google Play Services Repairable Exception " + e.toString());
        } catch (GooglePlayServicesNotAvailableException e) {
            Log.d(tag, "Google Play Services Not Available Exception " + e.toString());
        }
    }

    /**
     * Show all of the points on the map given by the bounds while leaving space on all sides
     *
     * @param points list of points to show
     */
    public static void zoomToFit(Activity activity, final GoogleMap map, List<LatLng> points) {
        // Null or empty input returns before the bounds builder, which cannot build bounds without
        // at least one point.
        if (points == null || points.isEmpty()) return;
        LatLngBounds.Builder b = LatLngBounds.builder();
        // Padding is in pixels, kept clear on each edge of the bounds.
        int padding = 80;
        // Each point widens the bounds; a single point gives zero-size bounds, so the camera
        // centres on it.
        for (int i = 0; i < points.size(); i++) {
            b.include(points.get(i));
        }

        LatLngBounds bounds = b.build();
        DisplayMetrics dm = new DisplayMetrics();
        // Full display size is used as the area the bounds must fit, not the map view's own size.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, on a 1080 by 1920 display the bounds must fit inside 1080 by 1920 less 80
        // px on each edge, leaving 920 by 1760.
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        try {
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding),
                    new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            // Runs after the fit finishes: keeps the target and zoom reached, then
                            // tilts to 45 and turns bearing to 45 in a second animation.
                            CameraPosition cameraPosition = new CameraPosition.Builder(map.getCameraPosition())
                                    .tilt(45)
                                    .bearing(45)
                                    .build();
                            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        }

                        // If the fit is cancelled, for example by another camera move, the tilt
                        // step is skipped.
                        @Override
                        public void onCancel() {
                        }
                    });
        } catch (Exception ex) {
            // Any exception from building or starting the camera update is only logged under the
            // "map" tag.
            Log.d("map", ex.toString());
        }
    }

    // draws route given by encoded polyline, from start to end
    public static void drawRoute(Context context, GoogleMap map, String encodedPolyline, boolean markStart, boolean markEnd) {
        // CONFIGURE ROUTE LINE, VIEW
        PolylineOptions line = new PolylineOptions();
        // Width is in screen pixels; geodesic true draws each segment along the earth's curve.
        float LINE_WIDTH = 30;
        line.geodesic(true).width(LINE_WIDTH).color(context.getResources().getColor(R.color.map_polyline_color));
        List<PatternItem> PATTERN_DOTTED_GAPPED = Arrays.asList(new Dot(), new Gap(2.5f));

        // DECODE ENCODED ROUTE
        List<LatLng> points = PolyUtil.decode(encodedPolyline);
        // DRAW LINE
        map.addPolyline(line.addAll(points));

        // mark the first point of the route, or else its last point
        if (markStart) {
            // markStart takes priority over markEnd and marks the first decoded point. points
            // must not be empty here, or get(0) throws.
            map.addMarker(new MarkerOptions()
                    .position(new LatLng(points.get(0).latitude, points.get(0).longitude))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_)));
        } else if (markEnd) {
            // Reached only when markStart is false, and marks the last point. With both flags
            // false, no marker is added.
            map.addMarker(new MarkerOptions()
                    .position(new LatLng(points.get(points.size() - 1).latitude, points.get(points.size() - 1).longitude))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_)));
        }
    }

    /**
     * Launches the PlacePicker screen. Its errors are only logged.
     */
    public static void showPlacePicker(Activity context, int code, String tag) {
        // The picked place arrives in the caller's onActivityResult under code.
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {
            Intent intent = builder.build(context);
            context.startActivityForResult(intent, code);
        } catch (GooglePlayServicesRepairableException e) {
            Log.d(tag, e.toString());
        } catch (GooglePlayServicesNotAvailableException e) {
            Log.d(tag, e.toString());
        }
    }

}
