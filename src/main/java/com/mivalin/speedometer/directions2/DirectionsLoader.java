/*
 * Fetches a route between two addresses through a Retrofit directions API and turns the first
 * route of the reply into a RouteModel. loadDirections shows the given dialog, builds the query
 * map and enqueues the call on the shared Retrofit client. The asynchronous callback dismisses the
 * dialog on both success and failure. On an OK status, the first leg's totals, end points and
 * overview polyline are copied into strings, and its steps are converted by toStepModels. The
 * result goes to the DirectionsResult passed to the constructor; otherwise a short toast is shown.
 */
package com.mivalin.speedometer.directions2;

import android.content.Context;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;
import com.mivalin.speedometer.directions2.api.DirectionsApi;
import com.mivalin.speedometer.directions2.api.DirectionsClient;
import com.mivalin.speedometer.directions2.api.DirectionsResult;
import com.mivalin.speedometer.directions2.model.DirectionsResponse;
import com.mivalin.speedometer.directions2.model.RouteStep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public final class DirectionsLoader {


    /**
     * Used to read the key resource and as the toast context inside the asynchronous callback, so
     * it must stay valid until the request ends.
     */
    private Context context;
    /**
     * Called only for an OK reply; callers learn of other outcomes only through the toasts.
     */
    private DirectionsResult callback;

    /**
     * Load Google Maps Directions
     *
     * @Param : apiResponse: interface callback for directions result
     */
    public DirectionsLoader(Context context, DirectionsResult apiResponse) {
        this.context = context;
        this.callback = apiResponse;


    }

    /**
     * startAdd and endAdd are sent unchanged as the origin and destination query values, and the
     * dialog stays up until onResponse or onFailure runs.
     */
    public final void loadDirections(final MaterialDialog materialDialog, String startAdd, String endAdd) {
        materialDialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("origin", startAdd);
        params.put("destination", endAdd);
        String apiKey = context.getString(R.string.google_maps_key);
        params.put("key", apiKey);
        // Each stage below is guarded, so a null client or API leaves the call null, and then
        // nothing is enqueued.
        Retrofit client = DirectionsClient.Companion.getOrCreateRetrofit();
        DirectionsApi directionsApi;
        if (client!=null) {
             directionsApi = client.create(DirectionsApi.class);
        }
        else {
            directionsApi = null;
        }
        Call<DirectionsResponse> responseCall;
        if (directionsApi!=null) {
             responseCall = directionsApi.fetchDirections(params);
        }
        else {
            responseCall = null;
        }


        if (responseCall!=null) {
            responseCall.enqueue(new Callback<DirectionsResponse>() {
                @Override
                public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                    materialDialog.dismiss();
                    String status;
                    // status stays null when the response or its body is missing, which leads to
                    // the No Results toast below.
                    if (response!=null && (DirectionsResponse)response.body()!=null) {

                        DirectionsResponse body = (DirectionsResponse)response.body();
                        if (body!=null) {
                             status = body.getStatus();
                        }
                         else {
                            status = null;
                        }
                    }
                    else {
                        status = null;
                    }
                    // equals is null-safe, so a null status compares as not OK instead of
                    // throwing.
                    if (Objects.equals(status, "OK")) {
                        if ((DirectionsResponse)response.body()!=null) {
                            // Only the first route and its first leg are read, so an OK reply is
                            // expected to hold at least one of each; later routes and legs are
                            // ignored.
                            String totalDistance = ((DirectionsResponse)response.body()).getRoutes().get(0).getLegs().get(0).getDistance().getText();
                            String totalDuration = ((DirectionsResponse)response.body()).getRoutes().get(0).getLegs().get(0).getDuration().getText();
                            String startAddress = ((DirectionsResponse)response.body()).getRoutes().get(0).getLegs().get(0).getStartAddress();
                            // Coordinates are kept as text: a latitude of 52.5 becomes the string
                            // "52.5" via String.valueOf(double).
                            String startLocLat = String.valueOf(((DirectionsResponse)response.body()).getRoutes().get(0).getLegs().get(0).getStartLocation().getLat().doubleValue());
                            String startLocLng = String.valueOf(((DirectionsResponse)response.body()).getRoutes().get(0).getLegs().get(0).getStartLocation().getLng().doubleValue());
                            String endLocLat = String.valueOf(((DirectionsResponse)response.body()).getRoutes().get(0).getLegs().get(0).getEndLocation().getLat().doubleValue());
                            String endLocLng = String.valueOf(((DirectionsResponse)response.body()).getRoutes().get(0).getLegs().get(0).getEndLocation().getLng().doubleValue());
                            String endAddress = ((DirectionsResponse)response.body()).getRoutes().get(0).getLegs().get(0).getEndAddress();
                            String overviewPoly = ((DirectionsResponse)response.body()).getRoutes().get(0).getOverviewPolyline().getPoints();
                            List<RouteSegment> segments = toStepModels(((DirectionsResponse)response.body()).getRoutes().get(0).getLegs().get(0).getSteps());



                            callback.onResult(new RouteModel(totalDistance, totalDuration, startAddress, startLocLat, startLocLng, endAddress, endLocLat, endLocLng, overviewPoly, segments));

                            // Returning here keeps the No Results toast from showing after a
                            // delivered result.
                            return;
                        }
                    }
                        Toast.makeText(context,(CharSequence) "No Results",Toast.LENGTH_SHORT).show();


                }

                @Override
                public void onFailure(Call<DirectionsResponse> call, Throwable t) {
                    materialDialog.dismiss();
                    // Network or parsing failures end here without calling the DirectionsResult.
                    Toast.makeText(context,(CharSequence) "Fail to Proceed",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Converts each step, in order, into a RouteSegment of strings: distance and duration text,
     * start and end coordinates, the HTML instruction, the step polyline and the travel mode. An
     * empty list gives an empty result.
     */
    private List<RouteSegment> toStepModels(List<? extends RouteStep> steps) {
        int size = steps.size();
        List<RouteSegment> result = new ArrayList<>();

        for(int i = 0; i < size; ++i) {
            String distanceText = steps.get(i).getDistance().getText();
            String durationText = steps.get(i).getDuration().getText();
            String startLat = String.valueOf(steps.get(i).getStartLocation().getLat().doubleValue());
            String startLng = String.valueOf(steps.get(i).getStartLocation().getLng().doubleValue());
            String endLat = String.valueOf(steps.get(i).getEndLocation().getLat().doubleValue());
            String endLng = String.valueOf(steps.get(i).getEndLocation().getLng().doubleValue());
            String htmlInstructions = steps.get(i).getHtmlInstructions();
            String polylinePoints = steps.get(i).getPolyline().getPoints();
            String travelMode = steps.get(i).getTravelMode();
            result.add(new RouteSegment(distanceText, durationText, startLat, startLng, endLat, endLng, htmlInstructions, polylinePoints, travelMode));
        }

        return result;
    }

}
