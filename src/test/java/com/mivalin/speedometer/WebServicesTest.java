/*
 * Robolectric tests of the find-routes, speed-camera-page and weather screens and of the
 * directions, geocoding, weather and route loaders, run against the local HTTP server that
 * TestServer.host() starts. Responses reach the main looper asynchronously, so tests poll with
 * TestHost.await, which idles and sleeps for up to 5 s, until an Intent, a city text or a toast
 * appears. Place fields are filled by answering the PlaceAutocomplete Intent that a field click
 * starts. Error paths swap a client's static Retrofit for one aimed at a stopped server or a
 * missing path, and restore the shared instance in finally so later tests keep the working base
 * URL.
 */
package com.mivalin.speedometer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.mivalin.speedometer.activities.FindRoutesActivity;
import com.mivalin.speedometer.activities.MainActivity;
import com.mivalin.speedometer.activities.RouteFinderActivity;
import com.mivalin.speedometer.activities.RouteMapsActivity;
import com.mivalin.speedometer.activities.WeatherActivity;
import com.mivalin.speedometer.activities.WebActivity;
import com.mivalin.speedometer.directions.DirectionsResult;
import com.mivalin.speedometer.directions2.api.DirectionsClient;
import com.mivalin.speedometer.geocoding.GeocodeRequester;
import com.mivalin.speedometer.geocoding.api.GeocodingClient;
import com.mivalin.speedometer.route.RouteLoader;
import com.mivalin.speedometer.util.FastSave;
import com.mivalin.speedometer.weather.WeatherLoader;
import com.mivalin.speedometer.weather.api.WeatherClient;
import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static com.mivalin.speedometer.TestHost.assertMapTypes;
import static com.mivalin.speedometer.TestHost.await;
import static com.mivalin.speedometer.TestHost.idle;
import static com.mivalin.speedometer.TestHost.map;
import static com.mivalin.speedometer.TestHost.start;
import static com.mivalin.speedometer.TestHost.tap;
import static com.mivalin.speedometer.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Find routes, speed camera detector and weather, and the web-service loaders' error paths, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WebServicesTest {

    @BeforeClass
    public static void startServer() {
        // Must run before the first request of this class: it starts the server once per JVM and
        // lets Retrofit choose the Android platform, so callbacks land on the main looper.
        TestServer.host();
    }

    /** Find routes: pick origin and destination, find the route, see it drawn; map types. */
    @Test
    public void findRoutesDrawsTheRouteOnItsMap() throws Exception {
        Activity finder = Robolectric.buildActivity(RouteFinderActivity.class).setup().get();
        // tap returns the Intent the find-routes tile started; start checks that it names
        // FindRoutesActivity.
        FindRoutesActivity routes = start(FindRoutesActivity.class, tap(finder, ResourceIds.Id.layout_findRoutes));
        pick(routes, ResourceIds.Id.editText_originLocation, "London", 51.5074, -0.1278);
        pick(routes, ResourceIds.Id.editText_destinationLocation, "Paris", 48.8566, 2.3522);
        assertEquals("London", text(routes, ResourceIds.Id.editText_originLocation));
        assertEquals("Paris", text(routes, ResourceIds.Id.editText_destinationLocation));

        routes.findViewById(ResourceIds.Id.button_findRoutes).performClick();
        // peek does not consume, so the poll can repeat until the route screen Intent appears; the
        // next line then takes it.
        await(() -> shadowOf(routes).peekNextStartedActivity() != null);
        Intent opened = shadowOf(routes).getNextStartedActivity();
        // a map-type tap before the map is ready is ignored
        Robolectric.buildActivity(RouteMapsActivity.class, opened).create().get().findViewById(R.id.iv_hybrid_map).performClick();
        RouteMapsActivity maps = start(RouteMapsActivity.class, opened);
        // map asks for the map asynchronously and idles once; the result is null if the callback
        // has not run by then.
        GoogleMap map = map(maps);

        // Four route lines, the first with five points, come from the server's directions answer
        // for this pair of places.
        assertEquals(4, map.getPolylines().size());
        assertEquals(5, map.getPolylines().get(0).getPoints().size());
        List<Marker> markers = map.getMarkers();
        assertEquals(2, markers.size());
        assertEquals("London, GB", markers.get(0).getTitle());
        assertEquals(51.5074, markers.get(0).getPosition().latitude, 1e-4);
        assertEquals("Paris, FR", markers.get(1).getTitle());
        assertEquals(2.3522, markers.get(1).getPosition().longitude, 1e-4);
        CameraPosition camera = map.getCameraPosition();
        // The camera centres on the midpoint of the two places: latitude (51.5074 + 48.8566) / 2 =
        // 50.182 and longitude (-0.1278 + 2.3522) / 2 = 1.1122.
        assertEquals((51.5074 + 48.8566) / 2, camera.target.latitude, 1e-3);
        assertEquals((-0.1278 + 2.3522) / 2, camera.target.longitude, 1e-3);
        assertTrue(camera.zoom > 5);
        assertEquals(45f, camera.tilt, 0f);
        assertEquals(90f, camera.bearing, 0f);

        // Each tap must set its type, in the order satellite, terrain, hybrid, normal.
        assertMapTypes(maps, map, R.id.iv_satellite_map, R.id.tv_terrain_map, R.id.rl_hybrid_map, R.id.iv_normal_map);
    }

    /** Speed camera detector: the tile shows the bundled page. */
    @Test
    public void speedCameraDetectorShowsTheBundledPage() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebActivity web = start(WebActivity.class, tap(main, ResourceIds.Id.layout_speedCameraDetector));
        WebView webView = web.findViewById(R.id.webView);
        assertEquals("file:///android_asset/speed_camera.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // open throws IOException if the page is not among the app's assets, which fails the test.
        web.getAssets().open("speed_camera.html").close();
    }

    /** Weather: for the stored place on open, the current-location tile, a searched and a spoken place. */
    @Test
    public void weatherShowsForStoredSearchedAndSpokenPlaces() throws Exception {
        FastSave.init(RuntimeEnvironment.getApplication());
        // The weather screen reads this stored latLng when it opens, so the first lookup is for
        // these coordinates.
        FastSave.getInstance().put("latLng", new LatLng(48.8566, 2.3522));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WeatherActivity weather = start(WeatherActivity.class, tap(main, ResourceIds.Id.layout_weather));
        // Lookups by coordinates are expected to show a blank name before " , " and the country
        // code.
        awaitCity(weather, " , FR");
        assertEquals(View.VISIBLE, weather.findViewById(R.id.rlWeather).getVisibility());
        // Accepts an optional minus, digits, optional decimals, a degree sign, a space and C, as
        // in "12.5° C".
        assertTrue(text(weather, R.id.textView_temperature).matches("-?\\d+(\\.\\d+)?\u00B0 C"));
        assertFalse(text(weather, R.id.textView_description).isEmpty());
        // The icon view's tag object holds the requested image address in its model field, read
        // here by reflection.
        Object icon = ReflectionHelpers.getField(weather.findViewById(R.id.imageView_icon).getTag(), "model");
        assertTrue(String.valueOf(icon).matches("http://openweathermap.org/img/w/\\d\\d[dn]\\.png"));

        // The current-location tile reads the stored latLng again, so changing it sends the next
        // lookup to the new coordinates.
        FastSave.getInstance().put("latLng", new LatLng(-33.8688, 151.2093));
        weather.findViewById(ResourceIds.Id.layout_currentLocation).performClick();
        awaitCity(weather, " , AU");

        pick(weather, ResourceIds.Id.editText_searchPlace, "Tokyo", 35.6762, 139.6503);
        awaitCity(weather, "Tokyo , JP");

        weather.findViewById(ResourceIds.Id.layout_voiceSearch).performClick();
        Intent speech = shadowOf(weather).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        // receiveResult calls the screen's result handler with two recognised phrases; the
        // expected city comes from the first, Berlin.
        shadowOf(weather).receiveResult(speech, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Berlin", "Bern"))));
        awaitCity(weather, "Berlin, DE , DE");
    }

    /** Directions: an unknown place gives "No Results", an unreachable server "Fail to Proceed"; no route opens. */
    @Test
    public void directionsLoaderToastsNoResultsAndFailure() throws Exception {
        FindRoutesActivity routes = Robolectric.buildActivity(FindRoutesActivity.class).setup().get();
        ((EditText) routes.findViewById(ResourceIds.Id.editText_originLocation)).setText("Atlantis");
        ((EditText) routes.findViewById(ResourceIds.Id.editText_destinationLocation)).setText("Paris");
        View find = routes.findViewById(ResourceIds.Id.button_findRoutes);
        // The server has no route for Atlantis, so the loader shows "No Results".
        assertEquals("No Results", toastAfter(find::performClick));

        ((EditText) routes.findViewById(ResourceIds.Id.editText_originLocation)).setText("London");
        Retrofit shared = DirectionsClient.Companion.getRetrofit();
        // The stopped server refuses the connection; finally puts the shared client back even if
        // the assertion fails.
        DirectionsClient.Companion.setRetrofit(retrofit(TestServer.deadHost() + "/maps/api/directions/"));
        try {
            assertEquals("Fail to Proceed", toastAfter(find::performClick));
        } finally {
            DirectionsClient.Companion.setRetrofit(shared);
        }
        // Neither failed lookup started the route screen.
        assertNull(shadowOf(routes).getNextStartedActivity());
    }

    /** Geocoding: a non-OK status is shown as is, an HTTP error its message; a request that cannot be made shows its error. */
    @Test
    public void geocodeRequesterToastsStatusAndFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> delivered = new ArrayList<>();
        // delivered records every callback; it must stay empty because each request here fails.
        GeocodeRequester requester = new GeocodeRequester(activity, delivered::add);
        ProgressDialog dialog = new ProgressDialog(activity);
        // The server's ZERO_RESULTS status is toasted as is, and the dialog is dismissed
        // afterwards.
        assertEquals("ZERO_RESULTS", toastAfter(() -> requester.geocode(dialog, "Atlantis")));
        assertFalse(dialog.isShowing());
        Retrofit shared = GeocodingClient.getClient();
        // A base path the server does not serve returns HTTP 404, whose message "Not Found" is
        // toasted.
        ReflectionHelpers.setStaticField(GeocodingClient.class, "client", retrofit(TestServer.host() + "/nowhere/"));
        try {
            assertEquals("Not Found", toastAfter(() -> requester.geocode(dialog, "Paris")));
        } finally {
            ReflectionHelpers.setStaticField(GeocodingClient.class, "client", shared);
        }
        // With a null address the request cannot be made, and the toasted error names the address
        // parameter in quotes.
        assertTrue(toastAfter(() -> requester.geocode(dialog, null)).contains("'address'"));
        assertFalse(dialog.isShowing());
        assertTrue(delivered.isEmpty());
    }

    /** Weather: a non-200 answer gives "No Results", an unreachable server its error text. */
    @Test
    public void weatherLoaderToastsNoResultsAndFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> delivered = new ArrayList<>();
        WeatherLoader loader = new WeatherLoader(activity, delivered::add);
        ProgressDialog dialog = new ProgressDialog(activity);
        // Latitude 95 lies outside the range of -90 to 90; the server answers with a non-200
        // status, which the loader shows as "No Results".
        assertEquals("No Results", toastAfter(() -> loader.fetchWeather(dialog, "Nowhere", 95, 0)));
        assertFalse(dialog.isShowing());

        // getClient runs first so the static retrofit field is set before it is saved for
        // restoring.
        WeatherClient.getClient();
        Retrofit shared = ReflectionHelpers.getStaticField(WeatherClient.class, "retrofit");
        String dead = TestServer.deadHost();
        ReflectionHelpers.setStaticField(WeatherClient.class, "retrofit", retrofit(dead + "/data/2.5/"));
        try {
            assertTrue(toastAfter(() -> loader.fetchWeather(dialog, "Paris", 48.8566, 2.3522))
                    .contains(dead.substring("http://".length())));
        } finally {
            ReflectionHelpers.setStaticField(WeatherClient.class, "retrofit", shared);
        }
        assertFalse(dialog.isShowing());
        assertTrue(delivered.isEmpty());
    }

    /** RouteLoader: a non-OK status is toasted; an OK route reaches the callback and is stored for replay. */
    @Test
    public void routeLoaderToastsStatusAndStoresTheRoute() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // RouteLoader stores routes through FastSave, so it must be initialised first.
        FastSave.init(activity);
        List<DirectionsResult> delivered = new ArrayList<>();
        RouteLoader loader = new RouteLoader(activity, delivered::add);
        ProgressDialog dialog = new ProgressDialog(activity);
        // A NOT_FOUND status is toasted; nothing is delivered and no route history is written.
        assertEquals("NOT_FOUND", toastAfter(() -> loader.loadRoute(dialog, "Atlantis", "Paris")));
        assertTrue(delivered.isEmpty());
        assertFalse(FastSave.getInstance().hasKey("lastLocationModel"));

        // The origin can be given as a "lat,lng" string.
        loader.loadRoute(dialog, "51.5074,-0.1278", "Berlin");
        await(() -> !delivered.isEmpty());
        assertFalse(dialog.isShowing());
        DirectionsResult route = delivered.get(0);
        assertEquals("Berlin, DE", route.getAddress());
        assertEquals(4, route.getItems().size());
        // The stored history keeps each route's polyline in the same order as the delivered items.
        List<String> stored = FastSave.getInstance().get("lastLocationModel", LocationHistory.class).getRoutes();
        assertEquals(4, stored.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(route.getItems().get(i).getPolyline(), stored.get(i));
        }
    }

    /** Taps the field, then answers the autocomplete screen it opened with the named place. */
    private static void pick(Activity activity, int field, String name, double lat, double lng) {
        activity.findViewById(field).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // The field click must have opened the autocomplete screen; the test answers it with a
        // place name and coordinates as extras.
        assertEquals(PlaceAutocomplete.ACTION, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra(PlaceAutocomplete.EXTRA_PLACE_NAME, name)
                .putExtra(PlaceAutocomplete.EXTRA_PLACE_LATITUDE, lat)
                .putExtra(PlaceAutocomplete.EXTRA_PLACE_LONGITUDE, lng));
        // Runs the work the screen posted after receiving the place.
        idle();
    }

    private static void awaitCity(Activity weather, String city) {
        // Fails if the city text does not match within await's 5 s limit.
        await(() -> city.equals(text(weather, R.id.textView_cityName)));
    }

    /** Runs the action and returns the text of the next toast shown. */
    private static String toastAfter(Runnable action) {
        // The count taken before the action lets the poll wait for a new toast even when it comes
        // asynchronously; if several toasts appear, the text of the latest one is returned.
        int before = ShadowToast.shownToastCount();
        action.run();
        await(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    private static Retrofit retrofit(String baseUrl) {
        // A new client using the Gson converter. Retrofit rejects a base URL that does not end in
        // "/", so every caller passes one that does.
        return new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build();
    }
}
