/*
 * Hands a GeocodedLocation to the implementer when a geocoding reply succeeds.
 */
package com.mivalin.speedometer.callbacks;

import com.mivalin.speedometer.geocoding.api.GeocodedLocation;

public interface GeocodeCallback
{
   void onLocationReceived(GeocodedLocation location);
}
