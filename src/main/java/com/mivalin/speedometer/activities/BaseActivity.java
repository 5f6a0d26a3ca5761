/*
 * Base for the app's screens: onCreate sets up a purchase store, default shared preferences, a
 * Gson instance, FastSave and a progress dialog, so subclasses must call super.onCreate before
 * using any helper here. Each subclass sets its own content view from getLayoutId, then calls
 * loadBannerAd and loadInterstitialAd, which request ads only while the purchase store holds an
 * empty transaction and an empty product id. The interstitial kept here is the one
 * startActivityWithAd and onBackPressed use, and the banner kept here is paused, resumed and
 * destroyed with the activity. Visited places are stored as one JSON list under a single
 * preference key.
 */
package com.mivalin.speedometer.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;
import com.mivalin.speedometer.LastPlace;
import com.mivalin.speedometer.util.AdHelper;
import com.mivalin.speedometer.util.FastSave;
import com.mivalin.speedometer.util.PurchaseStore;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {


    /**
     * Progress dialog built in onCreate; subclasses show and dismiss it, as WebActivity's page
     * client does.
     */
    protected MaterialDialog dialog;


    /**
     * Last interstitial created by loadInterstitialAd; it stays null until that is called, and
     * startActivityWithAd treats null as no ad.
     */
    private InterstitialAd interstitialAd;
    /**
     * Set only when loadBannerAd looks the view up, so the lifecycle hooks skip it for purchasers
     * and for screens that never load a banner.
     */
    private AdView adView;
    private SharedPreferences prefs;
    private Gson gson;

    /**
     * Dialog init method
     */
    private void initDialog() {
        // Non-cancelable with an indeterminate progress, so it stays up until code dismisses it;
        // WebActivity makes it cancelable before showing it.
        dialog = new MaterialDialog.Builder(this).
                title(R.string.app_name).
                cancelable(false).
                content(R.string.content).
                progress(true, 0).
                progressIndeterminateStyle(false).build();
    }

    /**
     * Layout each subclass passes to setContentView in its own onCreate; this class never inflates
     * it.
     */
    protected abstract int getLayoutId();

    /**
     * Makes the layout's R.id.toolbar this screen's action bar; call after setContentView.
     */
    protected void initBaseViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * Appends to the stored list rather than replacing it: with two places saved, the JSON array
     * written back holds three. Duplicates are not checked.
     */
    protected void saveLastPlace(LastPlace lastPlace) {
        ArrayList<LastPlace> arrayList = new ArrayList<>();
        // getLastPlaces gives an empty list when nothing is stored, so the first save writes a
        // one-element array.
        if (getLastPlaces() != null) arrayList = getLastPlaces();

        arrayList.add(lastPlace);
        String json = gson.toJson(arrayList);
        prefs.edit().putString("lastPlaceList", json).apply();
    }

    /**
     * Created in onCreate and read by both ad loaders, so neither may run before super.onCreate.
     */
    private PurchaseStore purchaseStore;

    /**
     * The InterstitialAd is always created, stored and returned, even for purchasers. It gets an
     * ad unit id and is passed to AdHelper.showInterstitialAd only when no purchase is stored, so
     * callers get a non-null ad that may never load.
     */
    protected InterstitialAd loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        // ads are only requested while no purchase is stored
        if (purchaseStore.getTransactionDetails().equals("") && purchaseStore.getProductId().equals("")) {
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
            AdHelper.showInterstitialAd(interstitialAd);
        }
        return interstitialAd;
    }

    protected void loadBannerAd() {
        if (purchaseStore.getTransactionDetails().equals("") && purchaseStore.getProductId().equals("")) {
            // R.id.adView is looked up only for non-purchasers, so the layout must contain that
            // view whenever ads apply.
            adView = (AdView) findViewById(R.id.adView);
            AdHelper.setupBannerAd(adView);
        }
    }

    /**
     * Without a loaded interstitial it navigates and finishes at once; otherwise it shows the ad
     * and defers both steps.
     */
    protected void startActivityWithAd(final Intent intent) {
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            startActivity(intent);
            finish();
        } else {
            interstitialAd.show();
            // Navigation and finish wait for onAdClosed, so this screen stays open until the ad is
            // closed.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    protected void startActivityAndFinish(Intent intent) {
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through AdHelper with the stored interstitial, which is null if
        // loadInterstitialAd was never called.
        AdHelper.finishWithAd(this, interstitialAd);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        purchaseStore = new PurchaseStore(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        gson = new Gson();
        // FastSave is initialised with the application context here; WeatherActivity reads saved
        // coordinates from it afterwards.
        FastSave.init(getApplicationContext());

        initDialog();
    }

    @Override
    protected void onDestroy() {
        // Each ad view lifecycle call is skipped when no banner was set up.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (adView != null) adView.resume();
        super.onResume();
    }

    protected void shareApp() {
        // The shared text is the store listing link built from this app's package name.
        String appUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(android.content.Intent.EXTRA_TEXT, appUrl);

        // The chooser opens only when some app handles plain-text sends, so no
        // ActivityNotFoundException is raised when none does.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "Share via"));
        }
    }

    protected void rateApp() {
        // Any failure while opening the store page is swallowed, so the call then does nothing.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            if (intent.resolveActivity(getPackageManager()) != null) {

                startActivity(intent);
            }
        } catch (Exception ignored) {
        }
    }

    protected void openDeveloperPage() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
            if (intent.resolveActivity(getPackageManager()) != null) {

                startActivity(intent);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns an empty list when the key is missing or empty; otherwise Gson turns the stored JSON
     * array back into LastPlace objects using a TypeToken, because the generic list type is erased
     * at runtime.
     */
    protected ArrayList<LastPlace> getLastPlaces() {
        String json = prefs.getString("lastPlaceList", "");
        ArrayList<LastPlace> arrayList = new ArrayList<>();
        Type type = new TypeToken<List<LastPlace>>() {
        }.getType();
        if (!json.isEmpty()) arrayList = gson.fromJson(json, type);

        return arrayList;
    }

}
