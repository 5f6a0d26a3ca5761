// Stand-in for Google Play services maps: a map that keeps its markers, polylines, camera and settings; nothing is drawn.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0.0d, 0.0d), 2.0f, 0.0f, 0.0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean buildingsEnabled = true;
    private OnMapClickListener onMapClickListener;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    /** Removes every marker and polyline. */
    public void clear() {
        markers.clear();
        polylines.clear();
    }

    /** Stand-in addition for tests: the markers now on the map, oldest first. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** Stand-in addition for tests: the polylines now on the map, oldest first. */
    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<>(polylines));
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
    }

    /** There is no animation: the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** There is no animation: the camera moves at once, then the callback's onFinish runs. */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) callback.onFinish();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    /**
     * A tap at (x, y) in a width x height map view: the point under it (Web Mercator around the
     * camera target, bearing and tilt ignored) goes to the click listener.
     */
    void onTap(float x, float y, int width, int height) {
        if (onMapClickListener == null) return;
        double worldSize = 256.0d * Math.pow(2.0d, cameraPosition.zoom);
        LatLng target = cameraPosition.target;
        double sin = Math.sin(Math.toRadians(target.latitude));
        double centerX = (target.longitude / 360.0d + 0.5d) * worldSize;
        double centerY = (0.5d - Math.log((1.0d + sin) / (1.0d - sin)) / (4.0d * Math.PI)) * worldSize;
        double worldX = centerX + (x - width / 2.0d);
        double worldY = centerY + (y - height / 2.0d);
        double longitude = (worldX / worldSize - 0.5d) * 360.0d;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0d - 2.0d * worldY / worldSize))));
        onMapClickListener.onMapClick(new LatLng(latitude, longitude));
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
