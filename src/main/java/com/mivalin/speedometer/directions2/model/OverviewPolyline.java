/*
 * Gson target holding a route's encoded overview polyline as its points string, left unparsed.
 */
package com.mivalin.speedometer.directions2.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OverviewPolyline {

	@SerializedName("points")
	@Expose
	private String points;

	public String getPoints() {
		return points;
	}

}
