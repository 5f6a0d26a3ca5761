/*
 * Gson model of a geocoding reply: a status string and the list of results.
 */
package com.mivalin.speedometer.geocoding.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeocodeResponse {

    /**
     * Stays null when the reply has no results key.
     */
    @Expose
    @SerializedName("results")
    private List<GeocodeResult> results = null;
    @Expose
    @SerializedName("status")
    private String status;

    public List<GeocodeResult> getResults() {
        return results;
    }

    public String getStatus() {
        return status;
    }

}
