package com.mivalin.speedometer.directions;

/**
 * One step of a route, holding its encoded polyline.
 */
public class PlaceItem
{
    private String polyline;

    public PlaceItem(String polyline)
    {
        this.polyline = polyline;
    }

    public String getPolyline()
    {
        return polyline;
    }
}
