/*
 * Gson target for one leg of a route: distance and duration texts, start and end addresses and
 * coordinates, and the ordered list of steps. Start and end coordinates use two classes, LatLng2
 * and Location2, that have the same lat and lng fields. Traffic speed entries and via waypoints
 * are read into untyped lists.
 */
package com.mivalin.speedometer.directions2.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RouteLeg
{

	@SerializedName("distance")
	@Expose
	private Distance distance;
	@SerializedName("duration")
	@Expose
	private Duration duration;
	@SerializedName("end_address")
	@Expose
	private String endAddress;
	@SerializedName("end_location")
	@Expose
	private Location2 endLocation;
	@SerializedName("start_address")
	@Expose
	private String startAddress;
	@SerializedName("start_location")
	@Expose
	private LatLng2 startLocation;
	@SerializedName("steps")
	@Expose
	private List<RouteStep> steps = null;
	@SerializedName("traffic_speed_entry")
	@Expose
	private List<Object> trafficSpeedEntry = null;
	@SerializedName("via_waypoint")
	@Expose
	private List<Object> viaWaypoint = null;

	public Distance getDistance() {
		return distance;
	}

	public Duration getDuration() {
		return duration;
	}

	public String getEndAddress() {
		return endAddress;
	}

	public Location2 getEndLocation() {
		return endLocation;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public LatLng2 getStartLocation() {
		return startLocation;
	}

	/**
	 * Returns null when the leg has no steps key.
	 */
	public List<RouteStep> getSteps() {
		return steps;
	}

}
