/*
 * Top-level Gson model of the current-weather reply, mapping the weather array, the main and sys
 * objects and the cod status. WeatherLoader checks cod before reading the other three.
 */
package com.mivalin.speedometer.weather.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeatherResponse {

    @Expose
    @SerializedName("weather")
    private List<WeatherDescription> weather = null;
    @Expose
    @SerializedName("main")
    private MainWeather main;
    @Expose
    @SerializedName("sys")
    private SysInfo sys;
    /**
     * Declared as a double, so the status is compared as 200.0; if it is absent it stays 0 and
     * fails that check.
     */
    @Expose
    @SerializedName("cod")
    private double cod;

    public List<WeatherDescription> getWeather() {
        return weather;
    }

    public MainWeather getMain() {
        return main;
    }

    public SysInfo getSys() {
        return sys;
    }

    public double getCod() {
        return cod;
    }
}
