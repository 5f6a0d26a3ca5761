/*
 * Robolectric tests for the speedometer screens and for Firebase push handling. The screens are
 * reached through home, SelectType and SpeedometerType tiles. GPS fixes are then injected through
 * the shadow LocationManager, 10 s apart, and the tests check the gauge speed, the distance text
 * and the LatLng stored under "latLng". The push tests call the messaging service's callbacks
 * directly. They collect local broadcasts, read posted notifications from the shadow
 * NotificationManager and serve a notification picture from a loopback HttpServer.
 */
package com.mivalin.speedometer;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;
import android.widget.TextView;

import com.github.anastr.speedviewlib.AwesomeSpeedometer;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.RemoteMessage;
import com.mivalin.speedometer.activities.AnalogSpeedometerActivity;
import com.mivalin.speedometer.activities.MainActivity;
import com.mivalin.speedometer.activities.MapsActivity;
import com.mivalin.speedometer.activities.SelectTypeActivity;
import com.mivalin.speedometer.activities.SpeedometerActivity;
import com.mivalin.speedometer.activities.SpeedometerTypeActivity;
import com.mivalin.speedometer.fcm.MyFirebaseMessagingService;
import com.mivalin.speedometer.fcm.NotificationHelper;
import com.mivalin.speedometer.util.FastSave;
import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static com.mivalin.speedometer.TestHost.idle;
import static com.mivalin.speedometer.TestHost.start;
import static com.mivalin.speedometer.TestHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The speedometer screens and push messages. */
@RunWith(RobolectricTestRunner.class)
public class SpeedometerAndPushTest {
    private Application app;
    private LocationManager locationManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Fine location is granted and GPS is enabled for every test, so the speedometer screens
        // can receive fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Home's speedometer tile, then SelectType's vehicle: the SpeedometerType screen. */
    private static SpeedometerTypeActivity typeScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        SelectTypeActivity select = start(SelectTypeActivity.class, tap(main, R.id.layout_speedometer));
        return start(SpeedometerTypeActivity.class, tap(select, R.id.layout_vehicle));
    }

    /** A GPS fix 10 s (the update interval) after the previous one, on the meridian at lat. */
    private void fix(double lat, float speedMetersPerSecond) {
        // The main looper's clock moves 10 s before each fix, so the time stamps below advance by
        // the same 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(0.0);
        // Every fix claims 5 m accuracy; the distances depend only on the latitude steps.
        location.setAccuracy(5.0f);
        // Speed is in m/s; the screens are expected to show it times 3.6, so 10 m/s reads as 36
        // km/h.
        location.setSpeed(speedMetersPerSecond);
        // A fixed wall-clock base plus elapsed realtime, so the fix times grow with the looper's
        // clock.
        location.setTime(1_700_000_000_000L + SystemClock.elapsedRealtime());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        idle();
    }

    // Speedometer menu: cycle, bike and vehicle each open the type menu, which opens map, analog and digital.
    @Test
    public void speedometerTypesOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup().get();
        SelectTypeActivity select = start(SelectTypeActivity.class, tap(main, R.id.layout_speedometer));
        // Cycle, bike and vehicle all lead to the same type screen.
        for (int tile : new int[]{R.id.layout_cycle, R.id.layout_bike, R.id.layout_vehicle}) {
            assertEquals(SpeedometerTypeActivity.class.getName(), tap(select, tile).getComponent().getClassName());
        }
        SpeedometerTypeActivity type = start(SpeedometerTypeActivity.class, tap(select, R.id.layout_cycle));
        assertEquals(MapsActivity.class.getName(), tap(type, R.id.layout_onMap).getComponent().getClassName());
        assertEquals(AnalogSpeedometerActivity.class.getName(), tap(type, R.id.layout_analog).getComponent().getClassName());
        assertEquals(SpeedometerActivity.class.getName(), tap(type, R.id.layout_digital).getComponent().getClassName());
        // The type menu stays open after its tiles are tapped.
        assertFalse(type.isFinishing());
    }

    // Analog speedometer: started, the needle shows each fix's own speed, distance adds up in km, the fix is
    // stored as a LatLng under "latLng".
    @Test
    public void analogGaugeFollowsFixesAndAddsDistance() {
        AnalogSpeedometerActivity analog = start(AnalogSpeedometerActivity.class,
                tap(typeScreen(), R.id.layout_analog));
        AwesomeSpeedometer gauge = analog.findViewById(R.id.speedView);
        TextView distance = analog.findViewById(R.id.tvDistance);
        Button startButton = analog.findViewById(R.id.btnStart);

        // Start changes the button's label to "Stop" and sets the distance text to "0.0KM".
        startButton.performClick();
        assertEquals("Stop", startButton.getText().toString());
        assertEquals("0.0KM", distance.getText().toString());

        fix(0.0, 10.0f);
        // 10 m/s x 3.6 = 36 km/h on the needle.
        assertEquals(36.0f, gauge.getSpeed(), 0.01f);
        // The first fix after Start has nothing before it to measure from, so it counts 0.
        assertEquals("0 Km's.", distance.getText().toString());
        fix(0.018, 20.0f);
        assertEquals(72.0f, gauge.getSpeed(), 0.01f);
        // 0.018 degrees of latitude on the meridian is about 2.0 km, shown as "2 Km's.".
        assertEquals("2 Km's.", distance.getText().toString());
        fix(0.0225, 5.0f);
        assertEquals(18.0f, gauge.getSpeed(), 0.01f);
        // Another 0.0045 degrees is about 0.5 km, so the total is about 2.5 km.
        assertEquals("2.5 Km's.", distance.getText().toString());

        LatLng stored = FastSave.getInstance().get("latLng", LatLng.class);
        assertEquals(0.0225, stored.latitude, 1e-9);
        assertEquals(0.0, stored.longitude, 1e-9);
    }

    // Digital speedometer: the screen shows the newest fix's speed in km/h.
    @Test
    public void digitalSpeedometerShowsSpeedInKmh() {
        SpeedometerActivity digital = start(SpeedometerActivity.class,
                tap(typeScreen(), R.id.layout_digital));
        TextView speed = digital.findViewById(R.id.textView_digitalSpeed);
        fix(51.5, 10.0f);
        assertEquals("36.0 km/h", speed.getText().toString());
        fix(51.501, 12.5f);
        assertEquals("45.0 km/h", speed.getText().toString());
    }

    // Rules of the analog screen: fixes before Start count nothing; Stop parks the needle and
    // freezes the distance; each Start counts afresh from its first fix.
    @Test
    public void analogStartStopAndDistanceRules() {
        // Built directly, without the menu tiles, so the Intent has no extras.
        AnalogSpeedometerActivity analog = Robolectric.buildActivity(AnalogSpeedometerActivity.class,
                new Intent(app, AnalogSpeedometerActivity.class)).setup().get();
        AwesomeSpeedometer gauge = analog.findViewById(R.id.speedView);
        TextView distance = analog.findViewById(R.id.tvDistance);
        Button startButton = analog.findViewById(R.id.btnStart);

        // Before Start, a fix neither moves the needle nor changes the "0.0KM" text.
        fix(0.0, 10.0f);
        assertEquals(0.0f, gauge.getSpeed(), 0.0f);
        assertEquals("0.0KM", distance.getText().toString());

        startButton.performClick();
        fix(0.009, 10.0f);
        assertEquals("0 Km's.", distance.getText().toString());
        fix(0.018, 10.0f);
        // From 0.009 to 0.018 degrees is about 1 km.
        assertEquals("1 Km's.", distance.getText().toString());

        startButton.performClick();
        assertEquals("Start", startButton.getText().toString());
        // Stop parks the needle at 0 and turns its tremble off.
        assertEquals(0.0f, gauge.getSpeed(), 0.0f);
        assertFalse(gauge.isWithTremble());
        fix(0.027, 20.0f);
        assertEquals(0.0f, gauge.getSpeed(), 0.0f);
        // After Stop the fix is ignored: the needle stays at 0 and the distance stays frozen at 1.
        assertEquals("1 Km's.", distance.getText().toString());

        startButton.performClick();
        // A new Start resets the distance text and turns the tremble back on.
        assertEquals("0.0KM", distance.getText().toString());
        assertTrue(gauge.isWithTremble());
        fix(0.036, 15.0f);
        assertEquals(54.0f, gauge.getSpeed(), 0.01f);
        // Counting restarts at this first fix, so the 0.027 to 0.036 step made while stopped adds
        // nothing.
        assertEquals("0 Km's.", distance.getText().toString());
        fix(0.045, 15.0f);
        // 15 m/s shows 54 km/h, and 0.036 to 0.045 degrees adds about 1 km.
        assertEquals("1 Km's.", distance.getText().toString());
    }

    /**
     * Collects every local broadcast with the given action, in order of arrival; the receiver
     * stays registered for the rest of the test.
     */
    private List<Intent> listen(String action) {
        final List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action));
        return received;
    }

    /**
     * The gcm.notification.* keys make this a notification payload, not a data payload.
     */
    private static RemoteMessage notificationMessage(String body) {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("from", "/topics/all");
        bundle.putString("gcm.notification.title", "Hello");
        bundle.putString("gcm.notification.body", body);
        return new RemoteMessage(bundle);
    }

    /** A data payload; the service reads its values by key, whatever their order. */
    private static RemoteMessage dataMessage(String image) {
        return new RemoteMessage.Builder("app@fcm.googleapis.com").addData("title", "Offer")
                .addData("type", "promo").addData("message", "Half price").addData("channel", "offers")
                .addData("link", "https://example.com/offer").addData("image", image).build();
    }

    /**
     * Every notification posted so far, read from the shadow NotificationManager.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Title, text and channel come from the data keys "title", "message" and "channel". Tapping
     * the notification views the "link" URL.
     */
    private static void assertOffer(Notification notification) {
        assertEquals("Offer", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Half price", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("offers", notification.getChannelId());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opens.getAction());
        assertEquals("https://example.com/offer", opens.getDataString());
    }

    /** A playable default notification sound at a non-zero ring volume; the players made for it. */
    private List<ShadowMediaPlayer> soundPlayers() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // MediaInfo(500, 0) is a 500 ms sound with no preparation delay, so a player for the
        // default notification URI can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // Each MediaPlayer created from now on is recorded, so the test can see whether a sound
        // was started.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }

    // Push messages: token stored and broadcast; a notification body re-broadcast in the foreground; a
    // data payload posted as a notification, plain and with the served picture.
    @Test
    public void pushMessagesReachTheApp() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Both listeners are registered before the service is called, so no broadcast is missed.
        List<Intent> tokens = listen("registrationComplete");
        List<Intent> pushes = listen("pushNotification");

        service.onNewToken("token-1");
        idle();
        // The token is kept in the "ah_firebase" preferences under "regId", and is also broadcast
        // with the "token" extra.
        assertEquals("token-1", app.getSharedPreferences("ah_firebase", 0).getString("regId", null));
        assertEquals("token-1", tokens.get(0).getStringExtra("token"));

        List<ShadowMediaPlayer> players = soundPlayers();
        service.onMessageReceived(notificationMessage("Drive safely"));
        idle();
        // In the foreground, a notification payload is re-broadcast with its body as "message".
        assertEquals("Drive safely", pushes.get(0).getStringExtra("message"));
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // It is sounded but not posted as a system notification.
        assertTrue(notifications().isEmpty());

        service.onMessageReceived(dataMessage(""));
        assertEquals(1, notifications().size());
        assertOffer(notifications().get(0));
        // The first data payload has no image address, and its notification carries no style
        // template.
        assertNull(notifications().get(0).extras.getString(Notification.EXTRA_TEMPLATE));

        // An 8 x 8 PNG for the server to return.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // Port 0 lets the system pick a free loopback port; the URL below reads it back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/offer.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        try {
            service.onMessageReceived(dataMessage("http://127.0.0.1:" + server.getAddress().getPort() + "/offer.png"));
        } finally {
            // The server stops as soon as the call returns, so the picture has to be fetched
            // within onMessageReceived for the check below to pass.
            server.stop(0);
        }
        Notification withPicture = notifications().get(0);
        assertOffer(withPicture);
        // With the picture fetched, the notification uses BigPictureStyle.
        assertEquals(Notification.BigPictureStyle.class.getName(), withPicture.extras.getString(Notification.EXTRA_TEMPLATE));
    }

    // Background rules: isAppInBackground is false for a foreground or visible process, true for a
    // cached one; in the background a notification body is neither re-broadcast nor sounded, while a data payload still posts (an unreachable
    // image gives the plain notification).
    @Test
    public void backgroundAppGetsNoBroadcastButStillNotifications() {
        // Without any process list set on the shadow, the app does not count as in the background.
        assertFalse(NotificationHelper.isAppInBackground(app));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        assertFalse(NotificationHelper.isAppInBackground(app));
        // The same process object is changed after it was handed to the shadow, and the next check
        // is expected to see the new importance.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        assertTrue(NotificationHelper.isAppInBackground(app));

        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        List<Intent> pushes = listen("pushNotification");
        List<ShadowMediaPlayer> players = soundPlayers();
        service.onMessageReceived(notificationMessage("Drive safely"));
        idle();
        assertTrue(pushes.isEmpty());
        // In the background, the notification payload creates no sound player and no broadcast.
        assertTrue(players.isEmpty());

        // Nothing is expected to answer on loopback port 1, so the image fetch fails.
        service.onMessageReceived(dataMessage("http://127.0.0.1:1/none.png"));
        Notification notification = notifications().get(0);
        assertOffer(notification);
        // The failed fetch still posts the plain notification, with its link Intent.
        assertNull(notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertNotNull(notification.contentIntent);
    }
}
