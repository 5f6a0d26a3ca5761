/*
 * Immutable, serializable value holding one route step as text: distance, duration, start and end
 * latitude and longitude, instructions, encoded polyline and travel mode. Only the polyline has a
 * getter; the other fields are read only through equals, hashCode and toString. Two segments are
 * equal exactly when all nine fields match, nulls included.
 */
package com.mivalin.speedometer.directions2;

import java.io.Serializable;
import java.util.Objects;

public final class RouteSegment implements Serializable
{

	private final String distance;
	private final String duration;
	private final String startLocationLat;
	private final String startLocationLng;
	private final String endLocationLat;
	private final String endLocationLng;
	private final String instructions;
	private final String polyline;
	private final String travelMode;

	/**
	 * Stores each argument as given with no checks; any may be null, and coordinates stay strings,
	 * so parsing them into numbers is left to callers.
	 */
	public RouteSegment(String distance, String duration, String startLocationLat, String startLocationLng, String endLocationLat, String endLocationLng, String instructions, String polyline, String travelMode)
	{
		this.distance = distance;
		this.duration = duration;
		this.startLocationLat = startLocationLat;
		this.startLocationLng = startLocationLng;
		this.endLocationLat = endLocationLat;
		this.endLocationLng = endLocationLng;
		this.instructions = instructions;
		this.polyline = polyline;
		this.travelMode = travelMode;
	}

	public String getPolyline()
	{
		return this.polyline;
	}

	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		else if (!(obj instanceof RouteSegment))
		{
			return false;
		}
		else
		{
			RouteSegment other = (RouteSegment) obj;
			// Comparison is textual and null-safe through Objects.equals: a latitude of "1.5"
			// against "1.50" makes the segments unequal, while two null polylines count as equal.
			if (Objects.equals(distance, other.distance) && Objects.equals(duration, other.duration) && Objects.equals(startLocationLat, other.startLocationLat) && Objects.equals(startLocationLng, other.startLocationLng) && Objects.equals(endLocationLat, other.endLocationLat) && Objects.equals(endLocationLng, other.endLocationLng) && Objects.equals(instructions, other.instructions) && Objects.equals(polyline, other.polyline) && Objects.equals(travelMode, other.travelMode))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}

	public int hashCode()
	{
		// Folds the nine fields in the same order as equals, as result * 31 + hash with null
		// counted as 0, so equal segments always hash alike; all-null fields give 0, and int
		// overflow simply wraps.
		int result = distance != null ? distance.hashCode() : 0;
		result = result * 31 + (duration != null ? duration.hashCode() : 0);
		result = result * 31 + (startLocationLat != null ? startLocationLat.hashCode() : 0);
		result = result * 31 + (startLocationLng != null ? startLocationLng.hashCode() : 0);
		result = result * 31 + (endLocationLat != null ? endLocationLat.hashCode() : 0);
		result = result * 31 + (endLocationLng != null ? endLocationLng.hashCode() : 0);
		result = result * 31 + (instructions != null ? instructions.hashCode() : 0);
		result = result * 31 + (polyline != null ? polyline.hashCode() : 0);
		result = result * 31 + (travelMode != null ? travelMode.hashCode() : 0);
		return result;
	}

	public String toString()
	{
		return "StepsModel(distance=" + this.distance + ", duration=" + this.duration + ", startLocationLat=" + this.startLocationLat + ", startLocationLng=" + this.startLocationLng + ", endLocationLat=" + this.endLocationLat + ", endLocationLng=" + this.endLocationLng + ", instructions=" + this.instructions + ", polyline=" + this.polyline + ", travelMode=" + this.travelMode + ")";
	}

}
