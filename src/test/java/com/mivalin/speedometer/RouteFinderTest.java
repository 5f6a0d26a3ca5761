package com.mivalin.speedometer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.mivalin.speedometer.activities.CarParkingFinderActivity;
import com.mivalin.speedometer.activities.FindAddressActivity;
import com.mivalin.speedometer.activities.FindRoutesActivity;
import com.mivalin.speedometer.activities.LocationHistoryActivity;
import com.mivalin.speedometer.activities.MainActivity;
import com.mivalin.speedometer.activities.MyLocationActivity;
import com.mivalin.speedometer.activities.PlaceActivity;
import com.mivalin.speedometer.activities.RouteFinderActivity;
import com.mivalin.speedometer.activities.Voice_Navigation_Activity;
import com.mivalin.speedometer.permission.PermissionHelper;
import com.mivalin.speedometer.util.FastSave;
import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static com.mivalin.speedometer.TestHost.assertMapTypes;
import static com.mivalin.speedometer.TestHost.await;
import static com.mivalin.speedometer.TestHost.map;
import static com.mivalin.speedometer.TestHost.start;
import static com.mivalin.speedometer.TestHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Route finder and its six screens, and car parking finder, each screen opened by the Intent its
 * tile starts; then the rules these rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteFinderTest {
    private static final String MAPS = "com.google.android.apps.maps";
    private Application app;
    private LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The literal "location" is the value of Context.LOCATION_SERVICE.
        locationManager = (LocationManager) app.getSystemService("location");
        // GPS is on by default here; the first test turns it off to see the screen's off state.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The host's Maps app and speech recognizer, so the app's resolveActivity checks pass.
        handler(MAPS, "Maps", Intent.ACTION_VIEW, "geo", "google.navigation", "http");
        handler("com.google.android.googlequicksearchbox", "Voice", RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
    }

    /**
     * Registers an activity named pkg + "." + cls that handles action with the DEFAULT category
     * and each given data scheme. When no schemes are given, as for speech, the filter matches
     * only Intents that carry no data URI.
     */
    private void handler(String pkg, String cls, String action, String... schemes) throws Exception {
        ComponentName component = new ComponentName(pkg, pkg + "." + cls);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        // Implicit Intents are resolved with CATEGORY_DEFAULT added, so without this category the
        // filter would never match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : schemes) filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * Every screen path starts from the home screen, built from an explicit Intent.
     */
    private Activity home() {
        return start(MainActivity.class, new Intent(app, MainActivity.class));
    }

    /**
     * The route finder as reached through home's route finder tile.
     */
    private RouteFinderActivity routeFinder() {
        return start(RouteFinderActivity.class, tap(home(), R.id.layout_routeFinder));
    }

    /**
     * Robolectric records which resource a drawable was inflated from, so a view's background or
     * image can be compared with R ids.
     */
    private static int resId(android.graphics.drawable.Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * A tolerance of 1e-6 degrees is about 0.1 m of latitude.
     */
    private static void assertNear(double lat, double lng, LatLng actual) {
        assertEquals(lat, actual.latitude, 1e-6);
        assertEquals(lng, actual.longitude, 1e-6);
    }

    /**
     * Forces a 1080 x 1920 exact measure and layout so the RecyclerView binds rows that getChildAt
     * and findViewByPosition can return.
     */
    private static RecyclerView list(Activity activity, int id) {
        RecyclerView recyclerView = activity.findViewById(id);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView;
    }

    /**
     * Result data in the PlaceAutocomplete extras. The address is the name plus " centre", so
     * "Paris" gives "Paris centre", which the voice test expects in its navigation URI.
     */
    private static Intent place(String name, double lat, double lng) {
        return new Intent().putExtra(PlaceAutocomplete.EXTRA_PLACE_NAME, name)
                .putExtra(PlaceAutocomplete.EXTRA_PLACE_ADDRESS, name + " centre")
                .putExtra(PlaceAutocomplete.EXTRA_PLACE_LATITUDE, lat)
                .putExtra(PlaceAutocomplete.EXTRA_PLACE_LONGITUDE, lng);
    }

    /**
     * Grants both location permissions; the PermissionHelper test uses this to complete a set that
     * was only partly granted.
     */
    private void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void routeFinderShowsGpsStateAndOpensItsSixScreens() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Activity home = home();
        Intent intent = tap(home, R.id.layout_routeFinder);
        // The screen is built with its own controller, not through start, so the test can later
        // replay the return-from-settings lifecycle.
        ActivityController<RouteFinderActivity> controller =
                Robolectric.buildActivity(RouteFinderActivity.class, intent).setup();
        RouteFinderActivity finder = controller.get();
        assertEquals(R.drawable.bg_service_off, resId(finder.findViewById(R.id.layout_service).getBackground()));
        assertEquals(R.mipmap.image_button_off, resId(((ImageView) finder.findViewById(R.id.imageView_onOff)).getDrawable()));
        // While GPS is off, the on/off switch opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, tap(finder, R.id.imageView_onOff).getAction());

        // Back from the settings with GPS on.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A full pause, stop, restart, start and resume, as on return from settings; the off-to-on
        // display change is checked only after this sequence.
        controller.pause().stop().restart().start().resume();
        assertEquals(R.drawable.bg_service_on, resId(finder.findViewById(R.id.layout_service).getBackground()));
        assertEquals(R.mipmap.image_button_on, resId(((ImageView) finder.findViewById(R.id.imageView_onOff)).getDrawable()));
        // With GPS on, the switch is expected to start nothing.
        assertNull(tap(finder, R.id.imageView_onOff));

        // tiles and screens are parallel arrays: tile i must open screens[i].
        int[] tiles = {R.id.layout_voiceNavigation, R.id.layout_nearbyPlaces, R.id.layout_myLocation,
                R.id.layout_findAddress, R.id.layout_locationHistroy, R.id.layout_findRoutes};
        Class<?>[] screens = {Voice_Navigation_Activity.class, PlaceActivity.class, MyLocationActivity.class,
                FindAddressActivity.class, LocationHistoryActivity.class, FindRoutesActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(screens[i].getName(), tap(finder, tiles[i]).getComponent().getClassName());
        }
    }

    @Test
    public void voiceNavigationNavigatesToPickedPlaceAndListsSpokenPhrases() {
        Voice_Navigation_Activity voice = start(Voice_Navigation_Activity.class,
                tap(routeFinder(), R.id.layout_voiceNavigation));

        // The card opens the place picker; its result is delivered below as if the picker had
        // returned.
        Intent picker = tap(voice, R.id.cv);
        assertEquals(PlacePicker.ACTION, picker.getAction());
        shadowOf(voice).receiveResult(picker, Activity.RESULT_OK, place("Paris", 48.8566, 2.3522));
        Intent navigation = shadowOf(voice).getNextStartedActivity();
        // Navigation targets the picked place's address, "Paris centre", not its coordinates.
        assertEquals("google.navigation:q=Paris centre", navigation.getDataString());
        assertEquals(MAPS, navigation.getPackage());

        Intent speech = tap(voice, R.id.ivRecorder);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        // Two recognized phrases become two rows, in the order they were recognized.
        shadowOf(voice).receiveResult(speech, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Berlin", "Rome"))));
        RecyclerView rows = list(voice, R.id.rvItems);
        assertEquals(2, rows.getChildCount());
        assertEquals("Berlin", ((TextView) rows.getChildAt(0).findViewById(R.id.texticon_new)).getText().toString());
        assertEquals("Rome", ((TextView) rows.getChildAt(1).findViewById(R.id.texticon_new)).getText().toString());
        // Tapping the second row searches Maps for that phrase with a geo:0,0?q= query.
        rows.getChildAt(1).performClick();
        Intent search = shadowOf(voice).getNextStartedActivity();
        assertEquals("geo:0,0?q=Rome", search.getDataString());
        assertEquals(MAPS, search.getPackage());
    }

    @Test
    public void placeGridSearchesTheTappedCategoryInMaps() {
        PlaceActivity places = start(PlaceActivity.class, tap(routeFinder(), R.id.layout_nearbyPlaces));
        RecyclerView grid = list(places, R.id.recyclerView);
        // 96 categories in a grid with two columns.
        assertEquals(96, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // With two columns, child 1 is the second cell of the first row.
        assertEquals("Airport", ((TextView) grid.getChildAt(1).findViewById(R.id.textView_placeName)).getText().toString());
        grid.getChildAt(1).performClick();
        Intent search = shadowOf(places).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertEquals("geo:0,0?q=Airport", search.getDataString());
        assertEquals(MAPS, search.getPackage());
    }

    @Test
    public void myLocationShowsLastFixMapTypesAndTraffic() {
        // The fix is simulated before the screen opens, so it is already the provider's last fix
        // when the screen asks for one.
        grantLocation();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5074);
        fix.setLongitude(-0.1278);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(fix);

        MyLocationActivity my = start(MyLocationActivity.class, tap(routeFinder(), R.id.layout_myLocation));
        GoogleMap map = map(my);
        assertEquals(1, map.getMarkers().size());
        assertNear(51.5074, -0.1278, map.getMarkers().get(0).getPosition());
        assertNear(51.5074, -0.1278, map.getCameraPosition().target);
        // The camera centres on the fix at zoom 15.
        assertEquals(15f, map.getCameraPosition().zoom, 0f);

        // The four map-type controls are passed in the order satellite, terrain, hybrid, normal.
        assertMapTypes(my, map, R.id.tv_satellite_map, R.id.rl_terrain_map, R.id.iv_hybrid_map, R.id.tv_normal_map);

        View legend = my.findViewById(R.id.include_traffic_layers);
        // The traffic button toggles: the first tap turns traffic on and shows the legend, the
        // second turns it off and hides the legend again.
        tap(my, R.id.imageView_traffic);
        assertTrue(map.isTrafficEnabled());
        assertEquals(View.VISIBLE, legend.getVisibility());
        tap(my, R.id.imageView_traffic);
        assertFalse(map.isTrafficEnabled());
        assertEquals(View.GONE, legend.getVisibility());
    }

    // My location with "isMarkable", from the car parking finder's mark tile
    @Test
    public void markLocationWithoutFixStartsAtDefaultAndStoresTappedPoint() {
        grantLocation();
        // The car parking finder's mark tile gives the Intent with "isMarkable" set, as the car
        // parking test checks.
        Intent mark = tap(start(CarParkingFinderActivity.class, tap(home(), R.id.layout_carParkingFinder)),
                R.id.layout_markLocation);
        MyLocationActivity my = start(MyLocationActivity.class, mark);
        GoogleMap map = map(my);
        // No fix is simulated here, so there is no marker and the camera opens at the screen's
        // default point.
        assertTrue(map.getMarkers().isEmpty());
        assertNear(-33.8523341, 151.2106085, map.getCameraPosition().target);

        View mapView = ((FragmentActivity) my).getSupportFragmentManager().findFragmentById(R.id.map).getView();
        long now = SystemClock.uptimeMillis();
        // A point 100 px right of the map's centre, so the tapped position lies east of the
        // default target, hence the longitude check below.
        float x = mapView.getWidth() / 2f + 100, y = mapView.getHeight() / 2f;
        // A down and an up at the same point and time make a tap on the map.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        assertEquals("New Location", marker.getTitle());
        assertTrue(marker.getPosition().longitude > 151.2106085);
        // The tapped point is saved under "latLng", the key the find-a-car tile reads.
        assertEquals(marker.getPosition(), FastSave.getInstance().get("latLng", LatLng.class));
    }

    @Test
    public void findAddressMarksAndSavesThePickedPlace() {
        grantLocation();
        FindAddressActivity find = start(FindAddressActivity.class, tap(routeFinder(), R.id.layout_findAddress));
        GoogleMap map = map(find);
        // Tapping the search field opens place autocomplete.
        Intent search = tap(find, R.id.editText_searchPlace);
        assertEquals(PlaceAutocomplete.ACTION, search.getAction());

        shadowOf(find).receiveResult(search, Activity.RESULT_OK, place("Madrid", 40.4168, -3.7038));
        assertEquals(1, map.getMarkers().size());
        assertEquals("Searched Location", map.getMarkers().get(0).getTitle());
        assertNear(40.4168, -3.7038, map.getMarkers().get(0).getPosition());
        assertNear(40.4168, -3.7038, map.getCameraPosition().target);
        // The history is a JSON array of LastPlace under "lastPlaceList" in the default
        // preferences. The "[]" default makes a missing key parse as an empty array.
        LastPlace[] saved = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(app)
                .getString("lastPlaceList", "[]"), LastPlace[].class);
        assertEquals(1, saved.length);
        assertEquals("Madrid", saved[0].getPlaceName());
        assertNear(40.4168, -3.7038, saved[0].getLatLng());

        // An autocomplete error is shown as a toast made of the status code, a space and the
        // status message.
        shadowOf(find).receiveResult(search, PlaceAutocomplete.RESULT_ERROR, new Intent()
                .putExtra(PlaceAutocomplete.EXTRA_STATUS_CODE, 9012)
                .putExtra(PlaceAutocomplete.EXTRA_STATUS_MESSAGE, "Quota exceeded"));
        assertEquals("9012 Quota exceeded", ShadowToast.getTextOfLatestToast());
    }

    // Location history; also BaseActivity.saveLastPlace appends and keeps duplicates
    @Test
    public void locationHistoryListsSavedPlacesNewestFirst() {
        grantLocation();
        RouteFinderActivity finder = routeFinder();
        FindAddressActivity find = start(FindAddressActivity.class, tap(finder, R.id.layout_findAddress));
        // London is picked twice to show that duplicates are kept; the longitude is the name's
        // length, so London is at 6 and Paris at 5.
        String[] picks = {"London", "Paris", "London"};
        for (String name : picks) {
            Intent search = tap(find, R.id.editText_searchPlace);
            shadowOf(find).receiveResult(search, Activity.RESULT_OK, place(name, 50, name.length()));
        }
        LocationHistoryActivity history = start(LocationHistoryActivity.class,
                tap(finder, R.id.layout_locationHistroy));
        RecyclerView rows = list(history, R.id.recyclerView);
        // Three saved picks give three rows, the duplicate included.
        assertEquals(3, rows.getAdapter().getItemCount());
        String[] shown = new String[3];
        for (int i = 0; i < 3; i++) {
            View row = rows.getLayoutManager().findViewByPosition(i);
            assertNotNull(row);
            shown[i] = ((TextView) row.findViewById(R.id.textView_placeName)).getText().toString();
        }
        // The adapter keeps save order, oldest first.
        assertEquals(Arrays.asList(picks), Arrays.asList(shown));
        View newest = rows.getLayoutManager().findViewByPosition(2);
        // Position 2, the newest pick, sits above position 0, so the list is laid out in reverse
        // and shows the newest place at the top.
        assertTrue(newest.getTop() < rows.getLayoutManager().findViewByPosition(0).getTop());
        // The last London pick was at (50, 6), and the row shows LatLng's toString of that point.
        assertEquals(new LatLng(50, 6).toString(),
                ((TextView) newest.findViewById(R.id.textView_placeLatLng)).getText().toString());
    }

    @Test
    public void carParkingOpensGuideLocationMarkAndFindsTheStoredCar() {
        CarParkingFinderActivity parking = start(CarParkingFinderActivity.class,
                tap(home(), R.id.layout_carParkingFinder));
        assertEquals(PlaceActivity.class.getName(), tap(parking, R.id.layout_cityGuide).getComponent().getClassName());
        Intent current = tap(parking, R.id.layout_currentLocation);
        assertEquals(MyLocationActivity.class.getName(), current.getComponent().getClassName());
        // The current-location tile opens the same screen as the mark tile, but without
        // "isMarkable".
        assertFalse(current.hasExtra("isMarkable"));
        Intent mark = tap(parking, R.id.layout_markLocation);
        assertEquals(MyLocationActivity.class.getName(), mark.getComponent().getClassName());
        assertTrue(mark.getBooleanExtra("isMarkable", false));

        // With no "latLng" stored, finding the car starts nothing.
        assertNull(tap(parking, R.id.layout_findACar));
        FastSave.getInstance().put("latLng", new LatLng(48.8566, 2.3522));
        Intent car = tap(parking, R.id.layout_findACar);
        assertEquals(Intent.ACTION_VIEW, car.getAction());
        // The stored point becomes a Maps URL of the form latitude,longitude.
        assertEquals("http://maps.google.com/maps?q=48.8566,2.3522", car.getDataString());

        ImageView gif = parking.findViewById(R.id.imageView_carParkingGif);
        // The GIF is not expected to be set at once, so the test waits until the image view has a
        // drawable.
        await(() -> gif.getDrawable() != null);
    }

    @Test
    public void fastSaveAnswersNullForMissingOrNullValues() {
        FastSave.init(app);
        // A key that was never stored reads as null.
        assertNull(FastSave.getInstance().get("latLng", LatLng.class));
        // Storing null still creates the key, but reading it back gives null.
        FastSave.getInstance().put("latLng", null);
        assertTrue(FastSave.getInstance().hasKey("latLng"));
        assertNull(FastSave.getInstance().get("latLng", LatLng.class));
    }

    @Test
    public void permissionHelperNeedsEveryPermissionAndEveryGrant() {
        String[] wanted = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        PermissionHelper helper = new PermissionHelper(app, wanted, 101);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Holding only one of the two permissions is not enough.
        assertFalse(helper.hasPermissions());
        grantLocation();
        assertTrue(helper.hasPermissions());

        int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;
        // isGranted needs the request code given to the constructor, a non-empty result array and
        // every result granted; each of the three false cases breaks one of these.
        assertTrue(helper.isGranted(101, new int[]{granted, granted}));
        assertFalse(helper.isGranted(102, new int[]{granted, granted}));
        assertFalse(helper.isGranted(101, new int[0]));
        assertFalse(helper.isGranted(101, new int[]{granted, denied}));
    }
}
