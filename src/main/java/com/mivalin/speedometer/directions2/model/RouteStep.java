/*
 * Gson target for a single step of a leg: distance, duration, start and end coordinates, HTML
 * instruction text, encoded polyline and travel mode, each left null when its key is missing.
 */
package com.mivalin.speedometer.directions2.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RouteStep {

	@SerializedName("distance")
	@Expose
	private Distance distance;
	@SerializedName("duration")
	@Expose
	private Duration duration;
	@SerializedName("end_location")
	@Expose
	private Location2 endLocation;
	/**
	 * Holds the instruction as received, markup included; no tags are stripped here.
	 */
	@SerializedName("html_instructions")
	@Expose
	private String htmlInstructions;
	/**
	 * Wrapped in StepPolyline, so the encoded points string is reached through
	 * getPolyline().getPoints().
	 */
	@SerializedName("polyline")
	@Expose
	private StepPolyline polyline;
	@SerializedName("start_location")
	@Expose
	private LatLng2 startLocation;
	@SerializedName("travel_mode")
	@Expose
	private String travelMode;


	public Distance getDistance() {
		return distance;
	}

	public Duration getDuration() {
		return duration;
	}

	public Location2 getEndLocation() {
		return endLocation;
	}

	public String getHtmlInstructions() {
		return htmlInstructions;
	}

	public StepPolyline getPolyline() {
		return polyline;
	}

	public LatLng2 getStartLocation() {
		return startLocation;
	}

	public String getTravelMode() {
		return travelMode;
	}

}
