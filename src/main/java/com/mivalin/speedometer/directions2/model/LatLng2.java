/*
 * Gson target for a lat/lng pair; the boxed Double fields stay null when a key is absent.
 */
package com.mivalin.speedometer.directions2.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LatLng2 {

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
