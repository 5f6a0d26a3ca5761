/*
 * Holds four display strings that are set once in the constructor and have no setters, so they
 * never change afterwards. They are stored as given, so any of them may be null.
 */
package com.mivalin.speedometer.weather.api;

/**
 * Weather ready for display: city label, temperature text, description and the icon code.
 */
public class DetailResult {
    private String cityName;
    private String temperature;
    private String description;
    private String icon;

    public DetailResult(String cityName, String temperature, String description, String icon) {
        this.cityName = cityName;
        this.temperature = temperature;
        this.description = description;
        this.icon = icon;
    }

    public String getCityName() {
        return cityName;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}
