/*
 * Drives MapsActivity end to end under Robolectric. Each test opens it from the home screen's
 * speed-limit tile, starts LocationService from the Intent the activity started, and feeds GPS
 * fixes through the shadow LocationManager. The service turns each fix into a local broadcast. The
 * tests then check what the activity makes of it: speed text, marker and camera, limit alarms,
 * routes to searched places, saved-route replay, map controls, and the denied and offline paths.
 */
package com.mivalin.speedometer;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.mivalin.speedometer.activities.MainActivity;
import com.mivalin.speedometer.activities.MapsActivity;
import com.mivalin.speedometer.service.LocationService;
import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static com.mivalin.speedometer.TestHost.assertMapTypes;
import static com.mivalin.speedometer.TestHost.await;
import static com.mivalin.speedometer.TestHost.idle;
import static com.mivalin.speedometer.TestHost.map;
import static com.mivalin.speedometer.TestHost.tap;
import static com.mivalin.speedometer.TestHost.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Speed limit camera and LocationService: MapsActivity opened by the home
 * tile's Intent, fixes fed through LocationManager's gps provider to the service it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsSpeedTest {
    /**
     * Coarse first, then fine: assertArrayEquals compares by position, so this must match the
     * order of the activity's request.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private LocationManager locationManager;
    private long clockNanos;

    @Before
    public void setUp() {
        TestServer.host();
        locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Starting point of the elapsed-time clock that fix moves forward.
        clockNanos = SystemClock.elapsedRealtimeNanos();
        // The process starts anew: no receivers left by earlier tests' screens.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    @Test
    public void speedLimitTileStartsServiceWhoseFixMovesSpeedAndMarker() {
        // Opened with permission granted, so the activity has started the LocationService Intent
        // that startService picks up.
        MapsActivity maps = open(true);
        GoogleMap map = map(maps);
        assertEquals("Marker in Sydney", map.getMarkers().get(0).getTitle());
        // The receiver is registered before the service starts, so the very first fix is captured.
        final List<Intent> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(maps).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(LocationService.BROADCAST_ACTION));
        startService(maps);

        // 20 m/s becomes 72 km/h, which is broadcast as the string "72.0".
        fix(51.5074, -0.1278, 20f);

        assertEquals("72.0", broadcasts.get(0).getStringExtra("speed"));
        assertEquals("51.5074", broadcasts.get(0).getStringExtra("latitude"));
        assertEquals("-0.1278", broadcasts.get(0).getStringExtra("longitude"));
        assertEquals("Your Speed\n72.0 km/h", text(maps, R.id.textView_yourSpeed));
        // After the first fix the only marker is the current position: it replaced the Sydney
        // marker rather than being added beside it.
        assertEquals(1, map.getMarkers().size());
        assertEquals("Current Location", map.getMarkers().get(0).getTitle());
        assertEquals(new LatLng(51.5074, -0.1278), map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(51.5074, -0.1278), map.getCameraPosition().target);

        fix(48.8566, 2.3522, 10f);
        assertEquals("Your Speed\n36.0 km/h", text(maps, R.id.textView_yourSpeed));
        // The second fix moves that marker instead of adding another one.
        assertEquals(1, map.getMarkers().size());
        assertEquals(new LatLng(48.8566, 2.3522), map.getMarkers().get(0).getPosition());
    }

    @Test
    public void alertAtOrOverLimitFollowsSoundButtonMode() {
        // Lets the shadow engine accept US English, so speech is not refused for its language.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        MapsActivity maps = open(true);
        startService(maps);
        setLimit(maps, "72");
        assertEquals("Set Speed\n72.0 km/h", text(maps, R.id.textView_speedLimit));
        ShadowVibrator vibrator = shadowOf((Vibrator) maps.getSystemService(Context.VIBRATOR_SERVICE));
        // The activity's engine is the most recently created shadow instance.
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine connects

        // off: the speed equal to the limit only toasts
        fix(51.5, -0.12, 20f);
        // 20 m/s is 72 km/h, exactly the limit, and that already raises the alarm.
        assertEquals("72.0Alarm", ShadowToast.getTextOfLatestToast());
        assertTrue(speech.getSpokenTextList().isEmpty());
        assertFalse(vibrator.isVibrating());

        // The sound button cycles from off to sound, then vibration, then off again, and a toast
        // names each mode.
        maps.findViewById(R.id.imageView_sound).performClick();
        assertEquals("Sound on", ShadowToast.getTextOfLatestToast());
        fix(51.5, -0.12, 25f);
        assertEquals("90.0Alarm", ShadowToast.getTextOfLatestToast());
        // 25 m/s is 90 km/h, over the limit, so it is spoken once.
        assertEquals(Arrays.asList("Please control your speed you are running on high speed."), speech.getSpokenTextList());
        assertFalse(vibrator.isVibrating());

        maps.findViewById(R.id.imageView_sound).performClick();
        assertEquals("Vibration on", ShadowToast.getTextOfLatestToast());
        fix(51.5, -0.12, 25f);
        assertTrue(vibrator.isVibrating());
        // In vibration mode nothing more is spoken.
        assertEquals(1, speech.getSpokenTextList().size());

        // below the limit: no toast, the vibration is cancelled
        fix(51.5, -0.12, 10f);
        assertEquals("Your Speed\n36.0 km/h", text(maps, R.id.textView_yourSpeed));
        assertEquals("90.0Alarm", ShadowToast.getTextOfLatestToast());
        assertFalse(vibrator.isVibrating());

        // A third tap returns to off, where neither vibration nor speech follows.
        maps.findViewById(R.id.imageView_sound).performClick();
        assertEquals("Sound off", ShadowToast.getTextOfLatestToast());
        fix(51.5, -0.12, 25f);
        assertFalse(vibrator.isVibrating());
        assertEquals(1, speech.getSpokenTextList().size());
    }

    @Test
    public void searchPickerAndMicRouteFromCurrentPositionAndReplayOnNextStart() {
        MapsActivity maps = open(true);
        final GoogleMap map = map(maps);
        startService(maps);
        // Speed 0 raises no alarm; this fix only supplies the route's starting point.
        fix(51.5074, -0.1278, 0f);

        maps.findViewById(R.id.editText_searchPlace).performClick();
        ShadowActivity.IntentForResult search = shadowOf(maps).getNextStartedActivityForResult();
        assertEquals(PlaceAutocomplete.ACTION, search.intent.getAction());
        // Request codes tell the three result sources apart: picker 1, autocomplete 2, speech 3.
        assertEquals(2, search.requestCode);
        // An autocomplete error shows its status code and message, and no route is loaded.
        shadowOf(maps).receiveResult(search.intent, PlaceAutocomplete.RESULT_ERROR, new Intent()
                .putExtra(PlaceAutocomplete.EXTRA_STATUS_CODE, 9000).putExtra(PlaceAutocomplete.EXTRA_STATUS_MESSAGE, "Denied"));
        assertEquals("9000 Denied", ShadowToast.getTextOfLatestToast());
        shadowOf(maps).receiveResult(search.intent, Activity.RESULT_OK, place("Paris, FR", 48.8566, 2.3522));
        awaitRouteTo(map, 48.8566, 2.3522);
        // The route begins at the last fix, not at the Sydney marker.
        assertNear(map.getPolylines().get(0).getPoints().get(0), 51.5074, -0.1278);
        assertEquals("Paris, FR", text(maps, R.id.editText_searchPlace));
        assertEquals(2, map.getMarkers().size());

        maps.findViewById(R.id.imageView_location_).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(maps).getNextStartedActivityForResult();
        assertEquals(PlacePicker.ACTION, picker.intent.getAction());
        assertEquals(1, picker.requestCode);
        shadowOf(maps).receiveResult(picker.intent, Activity.RESULT_OK, place("Madrid, ES", 40.4168, -3.7038));
        // The picker's choice is toasted with a "Place: " prefix before the route is loaded.
        assertEquals("Place: Madrid, ES", ShadowToast.getTextOfLatestToast());
        awaitRouteTo(map, 40.4168, -3.7038);

        maps.findViewById(R.id.imageView_mic).performClick();
        ShadowActivity.IntentForResult mic = shadowOf(maps).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, mic.intent.getAction());
        assertEquals(3, mic.requestCode);
        // Two recognition results are offered, and the route goes to Berlin, DE, so the first
        // result is the one used.
        shadowOf(maps).receiveResult(mic.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Berlin", "Bern"))));
        awaitRouteTo(map, 52.52, 13.405);
        assertNear(map.getPolylines().get(0).getPoints().get(0), 51.5074, -0.1278);
        assertEquals("Berlin, DE", text(maps, R.id.editText_searchPlace));

        // the next start offers the saved route; Yes draws it
        MapsActivity again = Robolectric.buildActivity(MapsActivity.class, maps.getIntent()).setup().get();
        GoogleMap replay = map(again);
        // RouteLoader saved the Berlin route's step polylines under lastLocationModel, so the new
        // screen asks whether to load them.
        MaterialDialog history = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to load previous data", history.getContentView().getText().toString());
        history.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // Four steps give four polylines, matching the last route that was drawn.
        assertEquals(4, replay.getPolylines().size());
        assertEquals(map.getPolylines().get(3).getPoints(), replay.getPolylines().get(3).getPoints());
    }

    @Test
    public void trafficMapTypesAndLocationButtonResetsLimit() {
        MapsActivity maps = open(true);
        GoogleMap map = map(maps);
        startService(maps);
        // Each tap toggles traffic and reports the new state in a toast.
        maps.findViewById(R.id.imageView_traffic).performClick();
        assertTrue(map.isTrafficEnabled());
        assertEquals("Traffic info enabled", ShadowToast.getTextOfLatestToast());
        maps.findViewById(R.id.imageView_traffic).performClick();
        assertFalse(map.isTrafficEnabled());
        assertEquals("Traffic info disabled", ShadowToast.getTextOfLatestToast());
        assertMapTypes(maps, map, R.id.iv_satellite_map, R.id.tv_terrain_map, R.id.rl_hybrid_map, R.id.iv_normal_map);

        setLimit(maps, "100");
        fix(51.5074, -0.1278, 20f);
        // 20 m/s is 72 km/h, under the limit of 100, so no alarm toast replaces the latest one.
        assertEquals("100.0", ShadowToast.getTextOfLatestToast());
        // The location button clears the limit.
        maps.findViewById(R.id.imageView_location).performClick();
        assertEquals("Speed Limit\n ----", text(maps, R.id.textView_speedLimit));
        // with no limit set, no fix alarms
        fix(41.9028, 12.4964, 20f);
        assertEquals("100.0", ShadowToast.getTextOfLatestToast());
        assertEquals(1, map.getMarkers().size());
        // After the reset, fixes still move the camera and the single marker.
        assertEquals(new LatLng(41.9028, 12.4964), map.getCameraPosition().target);

        // the location button replaced the listener: one alarm a fix; none after destroy
        setLimit(maps, "50");
        // Counting toasts checks for exactly one alarm per fix; a second registered listener would
        // add two.
        int toasts = ShadowToast.shownToastCount();
        fix(41.9, 12.5, 20f);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // Once the activity is destroyed, later fixes must no longer reach it.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(maps);
        fix(41.8, 12.6, 30f);
        // 30 m/s would read 108.0, so the text still showing 72.0 proves the destroyed activity
        // stopped receiving fixes.
        assertEquals("Your Speed\n72.0 km/h", text(maps, R.id.textView_yourSpeed));
    }

    @Test
    public void deniedPermissionClosesAndNoNetworkWarns() {
        // Without granted permissions, the activity asks for them and starts no service.
        MapsActivity maps = open(false);
        ShadowActivity.PermissionsRequest request = shadowOf(maps).getLastRequestedPermission();
        assertArrayEquals(LOCATION, request.requestedPermissions);
        assertNull(shadowOf(maps).getNextStartedService());
        // One denied permission out of the two is enough to close the screen.
        maps.onRequestPermissionsResult(request.requestCode, LOCATION,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permissions Denied", ShadowToast.getTextOfLatestToast());
        assertTrue(maps.isFinishing());

        // No active network at all.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MapsActivity offline = open(true);
        // Offline, the screen shows a snackbar and never starts the service.
        assertEquals("No internet connection!", text(offline, R.id.snackbar_text));
        assertNull(shadowOf(offline).getNextStartedService());
    }

    /** Home screen, speed-limit tile, then MapsActivity from the Intent it started. */
    private MapsActivity open(boolean grant) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tap yields the Intent the tile started, and MapsActivity is built from it as the system
        // would build it.
        Intent intent = tap(main, R.id.layout_speedLimitCamera);
        // Granted after the tap but before MapsActivity is created, so the activity's own
        // permission check sees the grant.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
        // Runs the work the activity posted while starting.
        idle();
        return maps;
    }

    private static void startService(MapsActivity maps) {
        Intent service = shadowOf(maps).getNextStartedService();
        // create registers the service's GPS listener, so fixes sent after this reach it.
        Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
    }

    private static void setLimit(MapsActivity maps, String limit) {
        maps.findViewById(R.id.fab_speedLimit).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The OK button stays disabled while the field is empty.
        assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        ((EditText) dialog.getCustomView().findViewById(R.id.editText_speedLimit)).setText(limit);
        assertTrue(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    private void fix(double lat, double lng, float metresPerSecond) {
        // Each fix comes two seconds after the previous one in elapsed time, more than the 1000 ms
        // minimum that LocationService asks for.
        clockNanos += 2_000_000_000L;
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setSpeed(metresPerSecond);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(clockNanos);
        // Goes to every listener on the gps provider, here LocationService, whose broadcast
        // reaches the activity; idle then runs the work it posted.
        shadowOf(locationManager).simulateLocation(location);
        idle();
    }

    private static Intent place(String address, double lat, double lng) {
        // The same three extras serve both autocomplete and picker results.
        return new Intent().putExtra(PlaceAutocomplete.EXTRA_PLACE_ADDRESS, address)
                .putExtra(PlaceAutocomplete.EXTRA_PLACE_LATITUDE, lat).putExtra(PlaceAutocomplete.EXTRA_PLACE_LONGITUDE, lng);
    }

    /** Waits for the Directions answer: four steps, the last ending at the destination. */
    private static void awaitRouteTo(final GoogleMap map, final double lat, final double lng) {
        await(() -> {
            List<Polyline> lines = map.getPolylines();
            // Any count other than four means the new route is not drawn yet.
            if (lines.size() != 4) return false;
            List<LatLng> last = lines.get(3).getPoints();
            LatLng end = last.get(last.size() - 1);
            // The end must lie within 1e-4 degrees of the destination in both coordinates.
            return Math.abs(end.latitude - lat) < 1e-4 && Math.abs(end.longitude - lng) < 1e-4;
        });
    }

    private static void assertNear(LatLng point, double lat, double lng) {
        // Uses the same 1e-4 degree tolerance as awaitRouteTo.
        assertEquals(lat, point.latitude, 1e-4);
        assertEquals(lng, point.longitude, 1e-4);
    }
}
