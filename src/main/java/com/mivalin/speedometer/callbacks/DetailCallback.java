package com.mivalin.speedometer.callbacks;

import com.mivalin.speedometer.weather.api.DetailResult;

/**
 * Hands a DetailResult to the implementer through onDirectionsReceived.
 */
public interface DetailCallback {
    void onDirectionsReceived(DetailResult directionsResult);
}
