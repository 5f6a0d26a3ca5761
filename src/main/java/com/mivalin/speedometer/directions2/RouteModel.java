/*
 * Holds one route as immutable text values: total distance and duration, start and end addresses
 * with their coordinates as strings, the encoded overview polyline, and the RouteSegment steps.
 * DirectionsLoader builds it from the first leg of a directions reply and hands it to its result
 * callback. It is Serializable and compares by value over all ten fields. hashCode and toString
 * cover the same fields.
 */
package com.mivalin.speedometer.directions2;

import java.io.Serializable;
import java.util.List;

import java.util.Objects;

public final class RouteModel implements Serializable {
    private final String distance;
    private final String duration;
    private final String startAddress;
    private final String startLocationLat;
    private final String startLocationLng;
    private final String endAddress;
    private final String endLocationLat;
    private final String endLocationLng;
    private final String overviewPolyline;
    /**
     * The list reference is stored as given; this class never modifies it.
     */
    private final List<RouteSegment> steps;

    public final String getStartAddress() {
        return this.startAddress;
    }

    public final String getEndAddress() {
        return this.endAddress;
    }

    public final String getOverviewPolyline() {
        return this.overviewPolyline;
    }

    public final List<RouteSegment> getSteps() {
        return this.steps;
    }

    /**
     * Most parameters are Strings, so the argument order matters. Each address comes before its
     * coordinates, and latitude comes before longitude.
     */
    public RouteModel(String distance, String duration, String startAddress, String startLocationLat, String startLocationLng, String endAddress, String endLocationLat, String endLocationLng, String overviewPolyline, List<RouteSegment> stepsModel) {

        this.distance = distance;
        this.duration = duration;
        this.startAddress = startAddress;
        this.startLocationLat = startLocationLat;
        this.startLocationLng = startLocationLng;
        this.endAddress = endAddress;
        this.endLocationLat = endLocationLat;
        this.endLocationLng = endLocationLng;
        this.overviewPolyline = overviewPolyline;
        this.steps = stepsModel;
    }

    @Override
    public boolean equals(Object object) {
        // A same-reference argument skips the field checks and returns true; null or a
        // non-RouteModel fails the instanceof test.
        if (this != object) {
            if (!(object instanceof RouteModel)) {
                return false;
            }

            RouteModel other = (RouteModel)object;
            // Objects.equals makes two nulls count as equal. Steps are compared through
            // List.equals, element by element in order.
            if (!Objects.equals(this.distance, other.distance) || !Objects.equals(this.duration, other.duration) || !Objects.equals(this.startAddress, other.startAddress) || !Objects.equals(this.startLocationLat, other.startLocationLat) || !Objects.equals(this.startLocationLng, other.startLocationLng) || !Objects.equals(this.endAddress, other.endAddress) || !Objects.equals(this.endLocationLat, other.endLocationLat) || !Objects.equals(this.endLocationLng, other.endLocationLng) || !Objects.equals(this.overviewPolyline, other.overviewPolyline) || !Objects.equals(this.steps, other.steps)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        String value = this.distance;
        // Each field's hash is added and then multiplied by 31, so distance ends up weighted by 31
        // to the ninth power and steps, added last, by one; a null contributes 0. With every
        // String null and an empty steps list, the result is 1, the hash of an empty list.
        int result = (value!= null ? value.hashCode() : 0) * 31;
        value = this.duration;
        result = (result + (value!= null ? value.hashCode() : 0)) * 31;
        value = this.startAddress;
        result = (result + (value!= null ? value.hashCode() : 0)) * 31;
        value = this.startLocationLat;
        result = (result + (value!= null ? value.hashCode() : 0)) * 31;
        value = this.startLocationLng;
        result = (result + (value!= null ? value.hashCode() : 0)) * 31;
        value = this.endAddress;
        result = (result + (value!= null ? value.hashCode() : 0)) * 31;
        value = this.endLocationLat;
        result = (result + (value!= null ? value.hashCode() : 0)) * 31;
        value = this.endLocationLng;
        result = (result + (value!= null ? value.hashCode() : 0)) * 31;
        value = this.overviewPolyline;
        result = (result + (value!= null ? value.hashCode() : 0)) * 31;
        List stepList = this.steps;
        result += stepList!= null ? stepList.hashCode() : 0;
        return result;
    }

    @Override
    public String toString() {
        // The steps field is labelled stepsModel, after the constructor parameter.
        return "RouteModel(distance=" + this.distance + ", duration=" + this.duration + ", startAddress=" + this.startAddress + ", startLocationLat=" + this.startLocationLat + ", startLocationLng=" + this.startLocationLng + ", endAddress=" + this.endAddress + ", endLocationLat=" + this.endLocationLat + ", endLocationLng=" + this.endLocationLng + ", overviewPolyline=" + this.overviewPolyline + ", stepsModel=" + this.steps + ")";
    }
}
