/*
 * Shows the saved place history, as returned by getLastPlaces, in a vertical RecyclerView with
 * dividers. The list is loaded once in onCreate, after the layout is set. Reverse layout puts the
 * list's last entry at the top. The activity is the adapter's item callback, but tapping an entry
 * does nothing.
 */
package com.mivalin.speedometer.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;
import com.mivalin.speedometer.LastPlace;
import com.mivalin.speedometer.ResourceIds;
import com.mivalin.speedometer.adapters.LocationHistoryAdapter;
import com.mivalin.speedometer.callbacks.ItemCallback;
import com.mivalin.speedometer.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

public final class LocationHistoryActivity extends BaseActivity implements ItemCallback<LastPlace> {

	private InterstitialAd interstitialAd;

	private LocationHistoryAdapter historyAdapter;

	private HashMap viewCache;

	/**
	 * Starts empty and is replaced by the result of getLastPlaces in setupRecyclerView before the
	 * adapter sees it.
	 */
	private ArrayList<LastPlace> history = new ArrayList<>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_location_history;
	}

	private void setupRecyclerView() {
		ArrayList<LastPlace> list = getLastPlaces();
		this.history = list;
		Context context = this;
		// This activity is passed as the ItemCallback, so item selections reach onItemSelected.
		this.historyAdapter = new LocationHistoryAdapter(context, this, history);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		boolean reverseLayout = true;
		// With reverse layout, item 0 sits at the bottom, so the last entry of the history list
		// shows first.
		linearLayoutManager.setReverseLayout(reverseLayout);
		RecyclerView recyclerView = (RecyclerView) getCachedView(ResourceIds.Id.recyclerView);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		// This inset value is passed through to DividerItemDecoration, which decides its unit.
		int dividerLeftMargin = 16;
		recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, dividerLeftMargin));
		recyclerView.setAdapter(historyAdapter);
	}

	@Override
	public void onItemSelected(LastPlace lastPlace, int i) {
		// Tapping a history entry does nothing.
	}

	/**
	 * Works the same way as the other activities' caches; a stored null for an id missing from the
	 * layout is looked up again on each call.
	 */
	public View getCachedView(int i) {
		if (viewCache == null) {
			viewCache = new HashMap();
		}
		View view = (View) viewCache.get(i);
		if (view == null) {
			View findViewById = findViewById(i);
			viewCache.put(i, findViewById);
			view = findViewById;
		}
		return view;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(getLayoutId());
		initBaseViews();
		InterstitialAd ad = loadInterstitialAd();
		interstitialAd = ad;
		// This must follow setContentView, because setupRecyclerView looks up the recyclerView
		// from the loaded layout.
		setupRecyclerView();
	}
}
