/*
 * One GET on json under the directions base path; each map entry becomes a query parameter.
 */
package com.mivalin.speedometer.directions;

import com.mivalin.speedometer.directions2.model.DirectionsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.HashMap;

public interface DirectionsService
{
    @GET("json")
    Call<DirectionsResponse> getDirections(@QueryMap HashMap<String, String> maps);
}
