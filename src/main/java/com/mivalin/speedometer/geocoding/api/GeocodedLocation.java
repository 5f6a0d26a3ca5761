package com.mivalin.speedometer.geocoding.api;

/**
 * The formatted address and coordinates of one geocoding match.
 */
public class GeocodedLocation
{
    private String address;
    private double latitude;
    private double longitude;

    /**
     * GeocodeRequester passes the model's boxed Doubles; a missing coordinate throws on unboxing.
     */
    public GeocodedLocation(String address, double latitude, double longitude)
    {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAddress()
    {
        return address;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }
}
