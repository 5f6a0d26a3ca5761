// Stand-in for Google Play services maps: a camera change, applied to the current camera position.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    /** Side of one map tile in pixels at zoom 0: the whole world is this wide. */
    private static final double TILE_SIZE = 256.0d;
    private static final float MAX_ZOOM = 21.0f;

    private final CameraPosition position;
    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLng target, Float zoom, LatLngBounds bounds, int width, int height, int padding) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /**
     * Returns the camera after this update. A bounds update centres the bounds and takes the
     * largest zoom at which they fit (Web Mercator) in the given size less the padding, with tilt
     * and bearing reset.
     */
    CameraPosition applyTo(CameraPosition current) {
        if (position != null) return position;
        if (bounds != null) {
            double lngFraction = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0d;
            double latFraction = (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude)) / (2.0d * Math.PI);
            double zoomX = zoomToFit(width - 2 * padding, lngFraction);
            double zoomY = zoomToFit(height - 2 * padding, latFraction);
            float fitted = (float) Math.max(0.0d, Math.min(MAX_ZOOM, Math.min(zoomX, zoomY)));
            return new CameraPosition(bounds.getCenter(), fitted, 0.0f, 0.0f);
        }
        return new CameraPosition(target, zoom != null ? zoom : current.zoom, current.tilt, current.bearing);
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0d, Math.min(85.0d, latitude))));
        return 0.5d * Math.log((1.0d + sin) / (1.0d - sin));
    }

    private static double zoomToFit(int pixels, double worldFraction) {
        if (worldFraction <= 0.0d) return MAX_ZOOM;
        return Math.log(pixels / (TILE_SIZE * worldFraction)) / Math.log(2.0d);
    }
}
