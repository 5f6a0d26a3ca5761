/*
 * Gson model of one entry in the reply's weather array; WeatherLoader reads the description and
 * icon code from the first entry only.
 */
package com.mivalin.speedometer.weather.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WeatherDescription {

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("icon")
    private String icon;

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}
