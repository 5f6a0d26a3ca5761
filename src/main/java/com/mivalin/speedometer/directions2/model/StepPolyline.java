/*
 * Gson target holding one step's encoded polyline as an unparsed points string.
 */
package com.mivalin.speedometer.directions2.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StepPolyline {

	@SerializedName("points")
	@Expose
	private String points;

	public String getPoints() {
		return points;
	}

}
