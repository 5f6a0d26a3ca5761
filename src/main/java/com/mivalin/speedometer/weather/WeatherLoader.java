/*
 * Fetches current weather for a coordinate pair from the OpenWeatherMap weather endpoint and hands
 * a formatted summary to a DetailCallback. fetchWeather shows the progress dialog, builds the
 * query map with metric units and the app id from resources, and enqueues the call on the shared
 * WeatherClient. The response callback dismisses the dialog. It then either calls
 * onWeatherReceived with a DetailResult of city, temperature, description and icon, or shows a
 * toast.
 */
package com.mivalin.speedometer.weather;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;
import com.mivalin.speedometer.callbacks.DetailCallback;
import com.mivalin.speedometer.weather.api.DetailResult;
import com.mivalin.speedometer.weather.api.WeatherApi;
import com.mivalin.speedometer.weather.api.WeatherClient;
import com.mivalin.speedometer.weather.model.WeatherResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeatherLoader {
    private Context context;
    private DetailCallback listener;

    public WeatherLoader(Context context,DetailCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public void fetchWeather(final ProgressDialog dialog, final String cityName, double lat, double lng) {
        // Any exception from setting up or showing the dialog is ignored, so the request is still
        // sent.
        try {
            dialog.setMessage("Getting Weather");
            dialog.show();
        }
        catch (Exception ex) {

        }
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("lat", String.valueOf(lat));
        mapData.put("lon", String.valueOf(lng));
        // Metric units make temp come back in Celsius, which the " C" suffix below relies on.
        mapData.put("units", "metric");
        mapData.put("appid", context.getString(R.string.open_weather_id));
        Call<WeatherResponse> responseCall = WeatherClient.getClient().create(WeatherApi.class).fetchWeather(mapData);
        responseCall.enqueue(new Callback<WeatherResponse>() {
            @Override
            public void onResponse(Call<WeatherResponse> call, Response<WeatherResponse> response) {
                try {
                    if (dialog!=null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
                catch (Exception ex){

                }
                // Exceptions while reading the body, such as from an empty weather list, are
                // caught and dropped; in that case neither the listener nor a toast runs.
                try {
                    WeatherResponse weatherResponse = response.body();
                    // cod is parsed as a double, so success means 200.0; a missing body or any
                    // other code gives the No Results toast.
                    if (weatherResponse!=null && weatherResponse.getCod() == 200.0){
                        String imageIcon = weatherResponse.getWeather().get(0).getIcon();
                        String weatherDescp = weatherResponse.getWeather().get(0).getDescription();
                        // A temp of 21.5 becomes "21.5° C"; the label joins the caller's city name
                        // with the returned country code, as in "Oslo , NO".
                        String temp = String.valueOf(weatherResponse.getMain()
                                .getTemp()) + "\u00B0" + " C";
                        String apiCityName = cityName + " , " +
                                weatherResponse.getSys().getCountry();
                       listener.onWeatherReceived(new DetailResult(apiCityName,temp,weatherDescp,imageIcon));
                    }
                    else {
                        Toast.makeText(context,"No Results",Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception ex){

                }
            }

            @Override
            public void onFailure(Call<WeatherResponse> call, Throwable t) {
                try {
                    if (dialog!=null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
                catch (Exception ex){

                }
                // Concatenating with "" turns a null message into the text "null".
                Toast.makeText(context,""+t.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });

    }
}
