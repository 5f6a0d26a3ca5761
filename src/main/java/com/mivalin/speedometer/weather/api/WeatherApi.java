/*
 * Declares a Retrofit GET on the relative path weather, sending every map entry as a query
 * parameter.
 */
package com.mivalin.speedometer.weather.api;

import com.mivalin.speedometer.weather.model.WeatherResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface WeatherApi {

    @GET("weather")
    public Call<WeatherResponse> fetchWeather(@QueryMap HashMap<String,String> hashMap);
}
