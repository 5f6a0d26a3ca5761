/*
 * Gson model of the reply's main object, keeping only the temperature; if the value is absent it
 * reads as 0.0.
 */
package com.mivalin.speedometer.weather.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MainWeather {

    @Expose
    @SerializedName("temp")
    private double temp;

    public double getTemp() {
        return temp;
    }
}
