/*
 * Feeds a RecyclerView with past searched places, one row per LastPlace showing its name,
 * coordinates and search time. The adapter keeps the list it is given and reads it by position in
 * onBindViewHolder. Changes to that list show up only after a notify call on the adapter. Each
 * holder keeps its row view and looks up the three text views on every bind.
 */
package com.mivalin.speedometer.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;
import com.mivalin.speedometer.LastPlace;
import com.mivalin.speedometer.ResourceIds.Id;
import com.mivalin.speedometer.callbacks.ItemCallback;

import java.util.List;

public final class LocationHistoryAdapter extends RecyclerView.Adapter<LocationHistoryAdapter.LocationHistoryViewHolder> {

    private final Context context;

    private final ItemCallback<LastPlace> listener;

    private final List<LastPlace> locations;

    public LocationHistoryAdapter(Context context, ItemCallback<LastPlace> listener, List<? extends LastPlace> lastPlaceList) {
        super();
        this.context = context;
        this.listener = listener;
        // The wildcard list is cast, not copied, so the adapter and the caller share one list.
        this.locations = (List<LastPlace>) lastPlaceList;
    }

    @Override
    public LocationHistoryAdapter.LocationHistoryViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView attaches the row itself; attaching it here as
        // well would give the child two parents and throw.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_history, parent, false);
        return new LocationHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LocationHistoryAdapter.LocationHistoryViewHolder holder, int position) {
        holder.bind(locations.get(position));
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return locations.size();
    }

    public final class LocationHistoryViewHolder extends RecyclerView.ViewHolder {
        private View view;

        public LocationHistoryViewHolder(View itemView) {
            super(itemView);
            setView(itemView);
        }

        public final void bind(LastPlace lastPlace) {
            // findViewById runs on each bind, so a recycled row is refilled in place with the new
            // item's values.
            TextView textView_placeName = (TextView) view.findViewById(Id.textView_placeName);
            textView_placeName.setText(lastPlace.getPlaceName());

            TextView textView_placeLatLng = (TextView) view.findViewById(Id.textView_placeLatLng);
            textView_placeLatLng.setText(lastPlace.getLatLng().toString());

            TextView textView_searchedTime = (TextView) view.findViewById(Id.textView_searchedTime);
            textView_searchedTime.setText(lastPlace.getSearchedTime());
        }

        private final void setView(View view) {
            this.view = view;
        }
    }
}
