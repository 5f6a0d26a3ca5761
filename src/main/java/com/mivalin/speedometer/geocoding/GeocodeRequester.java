/*
 * Turns a free-text address into one geocoded location. geocode shows the given progress dialog
 * and sends the address with the app's maps key through the shared geocoding client. It then
 * handles the reply asynchronously: each outcome dismisses the dialog, errors become toasts, and a
 * successful reply reaches the GeocodeCallback given at construction.
 */
package com.mivalin.speedometer.geocoding;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;
import com.mivalin.speedometer.callbacks.GeocodeCallback;
import com.mivalin.speedometer.geocoding.api.GeocodedLocation;
import com.mivalin.speedometer.geocoding.api.GeocodingClient;
import com.mivalin.speedometer.geocoding.api.GeocodingService;
import com.mivalin.speedometer.geocoding.model.GeocodeResponse;
import com.mivalin.speedometer.geocoding.model.GeocodeResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.List;

public class GeocodeRequester
{
    private Context context;
    private GeocodeCallback callback;

    public GeocodeRequester(Context context, GeocodeCallback callback)
    {
        this.context = context;
        this.callback = callback;
    }

    public void geocode(final ProgressDialog dialog, String address)
    {
        // The dialog is shown before the request is queued and dismissed first thing in both
        // onResponse and onFailure, so it closes whichever way the call ends.
        dialog.setMessage("Getting GeoCoding");
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("address", address);
        // The map becomes the query string, for example address=Paris plus key, sent to json under
        // the geocode base path.
        params.put("key", context.getString(R.string.google_maps_key));
        GeocodingClient
                .getClient()
                .create(GeocodingService.class)
                .getGeocode(params)
                .enqueue(new Callback<GeocodeResponse>()
                {
                    @Override
                    public void onResponse(Call<GeocodeResponse> call, Response<GeocodeResponse> response)
                    {
                        dialog.dismiss();
                        // Any status other than OK, or the HTTP message when there is no body, is
                        // shown as a toast, and nothing reaches the callback.
                        if (response.body() == null || !response.body().getStatus().equals("OK"))
                        {
                            Toast.makeText(context, response.body() == null ? response.message() : response.body().getStatus(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        List<GeocodeResult> results =  response.body().getResults();
                        // Only the first result is delivered
                        for(int i=0; i< 1; i++)
                        {
                            // The first result's formatted address, latitude and longitude are
                            // read through Geometry and LatLng2 to build the delivered location.
                            callback.onLocationReceived(new GeocodedLocation(results.get(i).getFormattedAddress(),
                                    results.get(i).getGeometry().getLocation().getLat(),
                                    results.get(i).getGeometry().getLocation().getLng()));
                        }
                    }

                    @Override
                    public void onFailure(Call<GeocodeResponse> call, Throwable t)
                    {
                        // A transport or parsing failure shows its message; concatenating with an
                        // empty string turns a null message into the text null.
                        dialog.dismiss();
                        Toast.makeText(context, ""+t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
