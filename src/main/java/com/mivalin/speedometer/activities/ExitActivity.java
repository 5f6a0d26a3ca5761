/*
 * Exit confirmation screen. Confirming closes it, while declining or pressing back returns to
 * MainActivity; other tiles open store listings or the rating and developer links. Click handlers
 * are attached once in onCreate after the layout is set, and views come from findCachedViewById,
 * which caches lookups in a map. External pages go through openUrl, which launches only when an
 * installed app can handle the link.
 */
package com.mivalin.speedometer.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;
import com.mivalin.speedometer.ResourceIds.Id;

import java.util.HashMap;

public final class ExitActivity extends BaseActivity {

    private InterstitialAd interstitialAd;

    private HashMap viewCache;

    /**
     * Sends an ACTION_VIEW for the parsed URL; if resolveActivity finds no handler the call does
     * nothing, so no ActivityNotFoundException is thrown.
     */
    private final void openUrl(String url) {
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        if (intent.resolveActivity(this.getPackageManager()) != null) {
            this.startActivity(intent);
        }
    }

    private final void setupClickListeners() {
        ((TextView) findCachedViewById(Id.textView_yes)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Finishes only this activity; whether the app then closes depends on what else is
                // on the back stack.
                finish();
            }
        });
        ((TextView) findCachedViewById(Id.textView_no)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // MainActivity is started before this screen finishes, so the user lands on a
                // fresh main screen rather than on whatever was below.
                startActivity(new Intent((Context) ExitActivity.this, MainActivity.class));
                finish();
            }
        });
        ((LinearLayout) findCachedViewById(Id.layout_rateUs)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                rateApp();
            }
        });
        ((ImageView) findCachedViewById(Id.imageView_app01)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Each of the three app tiles opens a fixed store listing through openUrl.
                openUrl("https://play.google.com/store/apps/details?id=com.example.firstapp");
            }
        });
        ((ImageView)findCachedViewById(Id.imageView_app02)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                openUrl("https://play.google.com/store/apps/details?id=com.example.secondapp");
            }
        });
        ((ImageView)findCachedViewById(Id.imageView_app03)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                openUrl("https://play.google.com/store/apps/details?id=com.example.thirdapp");
            }
        });
        ((TextView)findCachedViewById(Id.textView_moreApps)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                openDeveloperPage();
            }
        });
    }

    /**
     * Lazy cache, as in CarParkingFinderActivity: the map is built on first use, and a null lookup
     * result is looked up again on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View found = this.findViewById(id);
            this.viewCache.put(id, found);
            view = found;
        }

        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exit;
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity and finishes this screen.
        startActivityAndFinish(new Intent(this, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        this.interstitialAd = this.loadInterstitialAd();
        initBaseViews();
        // Listeners are attached after setContentView, because findCachedViewById finds views only
        // once the layout is inflated.
        this.setupClickListeners();
    }
}
