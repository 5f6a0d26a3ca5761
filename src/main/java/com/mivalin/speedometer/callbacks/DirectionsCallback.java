/*
 * Hands a DirectionsResult to the implementer once directions arrive.
 */
package com.mivalin.speedometer.callbacks;

import com.mivalin.speedometer.directions.DirectionsResult;

public interface DirectionsCallback
{
    void onDirectionsReceived(DirectionsResult directionsResult);
}
