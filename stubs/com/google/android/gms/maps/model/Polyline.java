// Stand-in for Google Play services maps: a line drawn on the map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final boolean geodesic;

    public Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
        geodesic = options.isGeodesic();
    }

    /**
     * Returns the stored list itself, unlike the library, which returns a copy.
     */
    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public boolean isGeodesic() {
        return geodesic;
    }
}
