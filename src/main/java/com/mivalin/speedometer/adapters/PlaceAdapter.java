/*
 * Lists places in a RecyclerView, each row showing an image and a name, and reports taps through
 * the ItemCallback given at construction. onBindViewHolder passes the item at the bound position
 * to the holder. The holder fills the row and installs a click listener that calls onItemSelected
 * with the item and its position. The adapter reads the caller's list directly, so the list should
 * not change without notifying the adapter.
 */
package com.mivalin.speedometer.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;
import com.mivalin.speedometer.ResourceIds.Id;
import com.mivalin.speedometer.callbacks.ItemCallback;
import com.mivalin.speedometer.place.Place;

import java.util.List;

public final class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.PlaceViewHolder> {

    private final Context context;

    private final ItemCallback<Place> listener;

    /**
     * Held by reference, not copied: getItemCount and every bind read the caller's current list.
     */
    private final List<Place> places;

    public PlaceAdapter(Context context, ItemCallback<Place> listener, List<Place> placeList) {
        super();
        this.context = context;
        this.listener = listener;
        this.places = placeList;
    }

    @Override
    public PlaceAdapter.PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place, parent, false);
        return new PlaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlaceAdapter.PlaceViewHolder holder, int position) {
        holder.bind(places.get(position));
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    public final class PlaceViewHolder extends RecyclerView.ViewHolder {
        private View view;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            setView(itemView);
        }

        public final void bind(Place place) {
            ImageView imageView_placeImageUrl = (ImageView) view.findViewById(Id.imageView_placeImageUrl);
            // The value is passed to setImageResource, so it is used as a drawable resource id.
            imageView_placeImageUrl.setImageResource(place.getPlaceImageUrl());

            TextView textView_placeName = (TextView) view.findViewById(Id.textView_placeName);
            textView_placeName.setText(place.getPlaceName());

            // Each bind replaces the previous listener, so a recycled row never reports the item
            // it showed before.
            view.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    // The position is read at tap time, not captured at bind time, so a row moved
                    // since binding still reports its current index and item.
                    listener.onItemSelected(places.get(PlaceViewHolder.this.getAdapterPosition()), PlaceViewHolder.this.getAdapterPosition());
                }
            });
        }

        private final void setView(View view) {
            this.view = view;
        }
    }
}
