package com.mivalin.speedometer;

import com.google.android.gms.maps.model.LatLng;

/**
 * One searched place for the location history. BaseActivity stores the list as JSON with Gson, so
 * the fields are plain values.
 */
public class LastPlace
{
    private String placeName;
    private LatLng latLng;
    /**
     * Already formatted by the caller, for example "Mon, 09:15 AM, Jan 6, 2025".
     */
    private String searchedTime;

    public LastPlace(String placeName, LatLng latLng, String searchedTime)
    {
        this.placeName = placeName;
        this.latLng = latLng;
        this.searchedTime = searchedTime;
    }

    public String getPlaceName()
    {
        return placeName;
    }

    public LatLng getLatLng()
    {
        return latLng;
    }

    public String getSearchedTime()
    {
        return searchedTime;
    }
}
