package com.mivalin.speedometer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the tests share: the host's looper, taps, screens started by their Intent, maps, texts. */
public final class TestHost {
    private TestHost() {
    }

    /** Runs the main looper's due tasks. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view, idles, and returns what the screen started (null if nothing). */
    public static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Checks the Intent names cls, then starts that screen from it. */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The GoogleMap of the screen's R.id.map fragment. */
    public static GoogleMap map(Activity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(ready -> map[0] = ready);
        idle();
        return map[0];
    }

    /** Taps the given satellite, terrain, hybrid and normal map-type views; each sets its type on map. */
    public static void assertMapTypes(Activity activity, GoogleMap map, int satellite, int terrain, int hybrid, int normal) {
        int[] types = {GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_HYBRID, GoogleMap.MAP_TYPE_NORMAL};
        int[] ids = {satellite, terrain, hybrid, normal};
        for (int i = 0; i < ids.length; i++) {
            tap(activity, ids[i]);
            assertEquals(types[i], map.getMapType());
        }
    }

    /** The text of the screen's TextView id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Idles the main looper until the condition holds, for up to 5 s (Retrofit answers there). */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
