/*
 * Gson model wrapping the location object inside a result's geometry.
 */
package com.mivalin.speedometer.geocoding.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Geometry {

    @Expose
    @SerializedName("location")
    private LatLng2 location;

    public LatLng2 getLocation() {
        return location;
    }

}
