/*
 * Same lat/lng shape as LatLng2, used for end locations; absent keys leave the Double fields null.
 */
package com.mivalin.speedometer.directions2.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Location2 {

	@SerializedName("lat")
	@Expose
	private Double lat;
	@SerializedName("lng")
	@Expose
	private Double lng;

	public Double getLat() {
		return lat;
	}

	public Double getLng() {
		return lng;
	}

}
