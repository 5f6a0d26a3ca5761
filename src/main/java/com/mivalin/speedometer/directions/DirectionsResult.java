package com.mivalin.speedometer.directions;

import java.util.List;

/**
 * A loaded route: the destination address, its steps in order and the encoded overview polyline.
 */
public class DirectionsResult
{
    private String address;
    private List<PlaceItem> items;
    private String overviewPolyline;

    public DirectionsResult(String address, List<PlaceItem> items, String overviewPolyline)
    {
        this.address = address;
        this.items = items;
        this.overviewPolyline = overviewPolyline;
    }

    public String getAddress()
    {
        return address;
    }

    public List<PlaceItem> getItems()
    {
        return items;
    }

    public String getOverviewPolyline()
    {
        return overviewPolyline;
    }
}
