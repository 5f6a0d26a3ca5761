/*
 * Declares the geocoding GET on json; each map entry is sent as a query parameter and the reply is
 * parsed as GeocodeResponse.
 */
package com.mivalin.speedometer.geocoding.api;

import com.mivalin.speedometer.geocoding.model.GeocodeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.HashMap;

public interface GeocodingService
{
    @GET("json")
    Call<GeocodeResponse> getGeocode(@QueryMap HashMap<String, String> maps);
}
