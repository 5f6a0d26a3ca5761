/*
 * Lazily builds, then reuses, one Retrofit instance whose Gson converter parses geocoding replies.
 */
package com.mivalin.speedometer.geocoding.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GeocodingClient
{
    private static Retrofit client;

    public static Retrofit getClient()
    {
        if(client == null)
        {
            // services.host overrides the default host; the trailing slash makes relative paths
            // such as json resolve beneath it.
            client = new Retrofit.Builder()
                    .baseUrl(System.getProperty("services.host", "https://maps.googleapis.com") + "/maps/api/geocode/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return client;
    }
}
