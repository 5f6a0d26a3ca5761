/*
 * Callback interface through which a finished route lookup delivers its RouteModel.
 */
package com.mivalin.speedometer.directions2.api;

import com.mivalin.speedometer.directions2.RouteModel;

public interface DirectionsResult
{
	/**
	 * Receives the route result.
	 */
	void onResult(RouteModel response);

}
