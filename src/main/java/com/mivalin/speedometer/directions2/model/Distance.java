/*
 * Gson target for a distance object, keeping only its human-readable text.
 */
package com.mivalin.speedometer.directions2.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Distance
{
	@SerializedName("text")
	@Expose
	private String text;

	public String getText() {
		return text;
	}

}
