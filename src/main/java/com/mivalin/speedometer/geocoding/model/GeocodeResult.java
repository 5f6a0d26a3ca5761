/*
 * Gson model of one geocoding result; only the formatted address and the geometry have getters.
 */
package com.mivalin.speedometer.geocoding.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeocodeResult {

    /**
     * Components are kept as raw Objects, so Gson maps each one to generic maps and lists rather
     * than to a typed model.
     */
    @Expose
    @SerializedName("address_components")
    private List<Object> addressComponents = null;
    @Expose
    @SerializedName("formatted_address")
    private String formattedAddress;
    @Expose
    @SerializedName("geometry")
    private Geometry geometry;
    @Expose
    @SerializedName("types")
    private List<String> types = null;

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public Geometry getGeometry() {
        return geometry;
    }

}
