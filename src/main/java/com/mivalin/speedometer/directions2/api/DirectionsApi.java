/*
 * Retrofit interface declaring one GET request to the relative path json, where each routeMap
 * entry becomes a query parameter.
 */
package com.mivalin.speedometer.directions2.api;

import com.mivalin.speedometer.directions2.model.DirectionsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.HashMap;

public interface DirectionsApi {
	/**
	 *call DirectionApi API
	 */
	@GET("json")
	Call<DirectionsResponse > fetchDirections(@QueryMap HashMap<String, String> routeMap);
}
