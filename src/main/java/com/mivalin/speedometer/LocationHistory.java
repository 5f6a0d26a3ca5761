package com.mivalin.speedometer;

import java.util.List;

/**
 * The last loaded route, kept with FastSave under "lastLocationModel" so MapsActivity can offer to
 * draw it again. Each entry is one step's encoded polyline, in route order.
 */
public class LocationHistory
{
    private List<String> routes;

    public LocationHistory(List<String> routes)
    {
        this.routes = routes;
    }

    public List<String> getRoutes()
    {
        return routes;
    }
}
