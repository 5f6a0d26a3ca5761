/*
 * Gson model for a lat and lng pair, held as boxed Doubles.
 */
package com.mivalin.speedometer.geocoding.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LatLng2 {

    /**
     * Because the fields are boxed, a missing key leaves null rather than zero.
     */
    @Expose
    @SerializedName("lat")
    private Double lat;
    @Expose
    @SerializedName("lng")
    private Double lng;

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

}
