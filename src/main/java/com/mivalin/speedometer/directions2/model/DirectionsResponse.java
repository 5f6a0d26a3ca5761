/*
 * Gson target for the top-level directions reply: the routes list and the status string, with
 * geocoded waypoints read as untyped objects; any missing key leaves its field null.
 */
package com.mivalin.speedometer.directions2.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DirectionsResponse {

@SerializedName("geocoded_waypoints")
@Expose
private List<Object> geocodedWaypoints = null;
@SerializedName("routes")
@Expose
private List<Route> routes = null;
@SerializedName("status")
@Expose
private String status;

	public List<Route> getRoutes() {
		return routes;
	}

	public String getStatus() {
		return status;
	}

}
