// Stand-in for Google Play services ads: an ad request, carrying only its test device ids.
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

public final class AdRequest {
    private final Set<String> testDevices;

    private AdRequest(Builder builder) {
        testDevices = new HashSet<>(builder.testDevices);
    }

    public boolean isTestDevice(String deviceId) {
        return testDevices.contains(deviceId);
    }

    public static final class Builder {
        private final Set<String> testDevices = new HashSet<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
