package com.mivalin.speedometer.route;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;
import com.mivalin.speedometer.LocationHistory;
import com.mivalin.speedometer.callbacks.DirectionsCallback;
import com.mivalin.speedometer.directions.DirectionsClient;
import com.mivalin.speedometer.directions.DirectionsResult;
import com.mivalin.speedometer.directions.DirectionsService;
import com.mivalin.speedometer.directions.PlaceItem;
import com.mivalin.speedometer.directions2.model.DirectionsResponse;
import com.mivalin.speedometer.directions2.model.RouteLeg;
import com.mivalin.speedometer.directions2.model.RouteStep;
import com.mivalin.speedometer.util.FastSave;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Asks the directions service for a route between two points ("lat,lng" text or addresses) and
 * hands its steps to the callback, showing a progress dialog meanwhile. The steps are also kept
 * under "lastLocationModel" so MapsActivity can replay the route later.
 */
public class RouteLoader
{
    private Context context;
    private DirectionsCallback callback;

    public RouteLoader(Context context, DirectionsCallback callback)
    {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Returns at once; the dialog is dismissed when Retrofit calls back on the main thread.
     */
    public void loadRoute(final ProgressDialog dialog, String origin, String destination)
    {
        dialog.setMessage("Getting Directions");
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("origin", origin);
        params.put("destination", destination);
        params.put("key", context.getString(R.string.google_maps_key));
        DirectionsClient
                .getClient()
                .create(DirectionsService.class)
                .getDirections(params)
                .enqueue(new Callback<DirectionsResponse>()
                {
                    @Override
                    public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response)
                    {
                        dialog.dismiss();
                        // Any status other than OK is shown as a toast, and nothing reaches the
                        // callback.
                        if (response.body() == null || !"OK".equals(response.body().getStatus()))
                        {
                            Toast.makeText(context, response.body() == null ? response.message() : response.body().getStatus(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only the first route's first leg is used, as the service returns one leg
                        // for a route without waypoints.
                        RouteLeg leg = response.body().getRoutes().get(0).getLegs().get(0);
                        List<PlaceItem> items = new ArrayList<>();
                        List<String> polylines = new ArrayList<>();
                        for (RouteStep step : leg.getSteps())
                        {
                            items.add(new PlaceItem(step.getPolyline().getPoints()));
                            polylines.add(step.getPolyline().getPoints());
                        }
                        FastSave.getInstance().put("lastLocationModel", new LocationHistory(polylines));
                        callback.onDirectionsReceived(new DirectionsResult(leg.getEndAddress(),
                                items,
                                response.body().getRoutes().get(0).getOverviewPolyline().getPoints()));
                    }

                    @Override
                    public void onFailure(Call<DirectionsResponse> call, Throwable t)
                    {
                        dialog.dismiss();
                        Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
