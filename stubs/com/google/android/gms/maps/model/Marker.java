// Stand-in for Google Play services maps: a marker on the map; remove takes it off its map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private final LatLng position;
    private final String title;
    private final boolean draggable;
    private final BitmapDescriptor icon;

    /**
     * @param owner the map's marker list, which this marker leaves on remove()
     */
    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        position = options.getPosition();
        title = options.getTitle();
        draggable = options.isDraggable();
        icon = options.getIcon();
    }

    public void remove() {
        owner.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
