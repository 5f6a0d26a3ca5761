/*
 * A value holding a name and an int image value, with no setters; equality, hash and text form all
 * cover both fields.
 */
package com.mivalin.speedometer.place;

import java.util.Objects;

public final class Place {
    private String placeName;
    private int placeImageUrl;

    public Place(String placeName, int placeImageUrl) {
        // A null name fails at once, so the name is never null afterwards.
        Objects.requireNonNull(placeName, "placeName");
        this.placeName = placeName;
        this.placeImageUrl = placeImageUrl;
    }

    public final String getPlaceName() {
        return this.placeName;
    }

    public final int getPlaceImageUrl() {
        return this.placeImageUrl;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal; otherwise only another Place with an equal name and the
        // same int matches.
        if(this != other) {
            if(other instanceof Place) {
                Place place = (Place)other;
                if(Objects.equals(this.placeName, place.placeName) && this.placeImageUrl == place.placeImageUrl) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String name = this.placeName;
        // For example, a name hash of 10 and a value of 3 give 313.
        return (name != null?name.hashCode():0) * 31 + this.placeImageUrl;
    }

    @Override
    public String toString() {
        return "Place(placeName=" + this.placeName + ", placeImageUrl=" + this.placeImageUrl + ")";
    }
}
