/*
 * Gson target for one route: its ordered legs and overview polyline, with warnings and waypoint
 * order read as untyped lists.
 */
package com.mivalin.speedometer.directions2.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Route {

	@SerializedName("legs")
	@Expose
	private List<RouteLeg> legs = null;
	@SerializedName("overview_polyline")
	@Expose
	private OverviewPolyline overviewPolyline;
	@SerializedName("warnings")
	@Expose
	private List<Object> warnings = null;
	@SerializedName("waypoint_order")
	@Expose
	private List<Object> waypointOrder = null;


	/**
	 * Returns null, not an empty list, when the JSON carries no legs key.
	 */
	public List<RouteLeg> getLegs() {
		return legs;
	}

	public OverviewPolyline getOverviewPolyline() {
		return overviewPolyline;
	}

}
