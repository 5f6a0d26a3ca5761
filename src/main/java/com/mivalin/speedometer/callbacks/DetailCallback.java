package com.mivalin.speedometer.callbacks;

import com.mivalin.speedometer.weather.api.DetailResult;

/**
 * Hands a DetailResult to the implementer through onWeatherReceived.
 */
public interface DetailCallback {
    void onWeatherReceived(DetailResult weather);
}
