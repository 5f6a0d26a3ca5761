/*
 * Builds one Retrofit instance with a Gson converter on the first getClient call and returns that
 * same instance after that. Its base URL comes from the services.host system property, or else the
 * OpenWeatherMap host.
 */
package com.mivalin.speedometer.weather.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WeatherClient {

    private static Retrofit retrofit = null;

    public static Retrofit getClient() {

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl( System.getProperty("services.host", "https://api.openweathermap.org") + "/data/2.5/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return retrofit;
    }
}
