/*
 * Gson model of the reply's sys object, keeping only the country code used in the displayed city
 * label.
 */
package com.mivalin.speedometer.weather.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SysInfo {

    @Expose
    @SerializedName("country")
    private String country;

    public String getCountry() {
        return country;
    }
}
