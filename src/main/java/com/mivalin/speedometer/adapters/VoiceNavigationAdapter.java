/*
 * Shows a list of destination strings and opens the tapped one as a search in the Maps app. The
 * holder caches its text view and installs one click listener when it is created, and
 * onBindViewHolder only changes the text. Because the listener reads the position at tap time, a
 * recycled holder always acts on the item it currently shows.
 */
package com.mivalin.speedometer.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;

import java.util.List;

public class VoiceNavigationAdapter extends RecyclerView.Adapter<VoiceNavigationAdapter.VoiceNavigationViewHolder> {

    private Activity activity;
    private List<String> items;

    public VoiceNavigationAdapter(Activity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(VoiceNavigationViewHolder holder, int position) {
        // Only the text changes on bind; the click listener set in the holder stays valid for
        // every item.
        holder.textView.setText(items.get(position));
    }

    @Override
    public VoiceNavigationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VoiceNavigationViewHolder(LayoutInflater.from(activity)
                .inflate(R.layout.voice_navigation_row, parent, false));
    }

    class VoiceNavigationViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        VoiceNavigationViewHolder(View view) {
            super(view);
            // The TextView is found once per holder and reused on every bind.
            this.textView = (TextView) view.findViewById(R.id.texticon_new);
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Opens the selected destination in Google Maps, if it is installed
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse((new StringBuilder("geo:0,0?q=")).append(Uri.encode(items.get(getAdapterPosition()))).toString()));
                    // Restricting the intent to one package means other map apps are never
                    // offered.
                    intent.setPackage("com.google.android.apps.maps");
                    if (intent.resolveActivity(activity.getPackageManager()) != null)
                        activity.startActivity(intent);
                }
            });
        }
    }
}
