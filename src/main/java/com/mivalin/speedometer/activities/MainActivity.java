/*
 * Runs the home screen. Feature tiles open other screens, placed behind an interstitial ad unless
 * an ads-removal purchase is recorded. onClick stores the tapped id and either shows a loaded ad,
 * whose close listener then opens the screen, or opens it directly. Billing uses the package name
 * as the product id. PurchaseStore keeps the product id and transaction details, and empty strings
 * mean no purchase. Billing initialisation, a purchase and a history restore all end in
 * refreshPurchaseState, which updates the stored values and hides the ad views when the product is
 * owned.
 */
package com.mivalin.speedometer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;
import com.mivalin.speedometer.ResourceIds;
import com.mivalin.speedometer.util.PurchaseStore;

import java.util.HashMap;

public final class MainActivity extends BaseActivity implements View.OnClickListener, BillingProcessor.IBillingHandler {
    private InterstitialAd interstitialAd;

    /**
     * Holds the id of the last tapped feature tile. It is read by openSelectedActivity, which may
     * run only after the ad closes, so onClick sets it before showing the ad.
     */
    private int selectedViewId;
    private BillingProcessor billingProcessor;
    private PurchaseStore purchasePrefs;
    private boolean isPurchased;

    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    private void showToast(String message) {
        Toast.makeText(this.getBaseContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps in two steps: tile id to a number from 1 to 6, then number to activity class. For
     * example, layout_weather gives 6 and then WeatherActivity. Any other id gives 0 and returns
     * without starting anything.
     */
    private void openSelectedActivity() {
        int intentClass;
        Intent i;
        switch (selectedViewId) {
            case R.id.layout_routeFinder:
                intentClass = 1;
                break;
            case R.id.layout_speedCameraDetector:
                intentClass = 2;
                break;
            case R.id.layout_speedLimitCamera:
                intentClass = 3;
                break;
            case R.id.layout_speedometer:
                intentClass = 4;
                break;
            case R.id.layout_carParkingFinder:
                intentClass = 5;
                break;
            case R.id.layout_weather:
                intentClass = 6;
                break;
            default:
                intentClass = 0;
                break;
        }
        switch (intentClass) {
            case 1:
                i = new Intent(this, RouteFinderActivity.class);
                break;
            case 2:
                i = new Intent(this, WebActivity.class);
                break;
            case 3:
                i = new Intent(this, MapsActivity.class);
                break;
            case 4:
                i = new Intent(this, SelectTypeActivity.class);
                break;
            case 5:
                i = new Intent(this, CarParkingFinderActivity.class);
                break;
            case 6:
                i = new Intent(this, WeatherActivity.class);
                break;
            default:
                return;
        }
        startActivity(i);
    }

    /**
     * More apps, share, rate and no-ads get their own listeners. The six feature tiles share this
     * activity as listener, so their taps go through the ad check in onClick.
     */
    private void setupClickListeners() {
        ((LinearLayout) getCachedView(ResourceIds.Id.layout_moreApps)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                openDeveloperPage();
            }
        });
        ((LinearLayout) getCachedView(ResourceIds.Id.layout_share)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                shareApp();
            }
        });
        ((LinearLayout) getCachedView(ResourceIds.Id.layout_rateUs)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                rateApp();
            }
        });
        ((LinearLayout) getCachedView(ResourceIds.Id.layout_routeFinder)).setOnClickListener(this);
        ((LinearLayout) getCachedView(ResourceIds.Id.layout_speedLimitCamera)).setOnClickListener(this);
        ((LinearLayout) getCachedView(ResourceIds.Id.layout_speedCameraDetector)).setOnClickListener(this);
        ((LinearLayout) getCachedView(ResourceIds.Id.layout_speedometer)).setOnClickListener(this);
        ((LinearLayout) getCachedView(ResourceIds.Id.layout_carParkingFinder)).setOnClickListener(this);
        ((LinearLayout) getCachedView(ResourceIds.Id.layout_weather)).setOnClickListener(this);
        ((ImageView) getCachedView(ResourceIds.Id.imageView_noAds)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Buys the product whose id is the package name, the same id refreshPurchaseState
                // checks.
                billingProcessor.purchase(MainActivity.this, getPackageName());
            }
        });
    }

    private void initBilling() {
        BillingProcessor.isIabServiceAvailable(this);
        // The in_app_purchases string resource is handed to the billing library, and this activity
        // receives its callbacks as the IBillingHandler.
        billingProcessor = new BillingProcessor(this, getString(R.string.in_app_purchases), this);
    }

    private void refreshPurchaseState() {
        // When owned, both stored values become the package name, so the next onCreate skips
        // loading ads. When not owned, both are cleared to empty strings.
        if (billingProcessor.isPurchased(getPackageName())) {
            purchasePrefs.setProductId(getPackageName());
            purchasePrefs.setTransactionDetails(getPackageName());
            // An unloaded interstitial, so clicks open screens without showing an ad.
            this.interstitialAd = new InterstitialAd(this);
            AdView adView = (AdView) getCachedView(ResourceIds.Id.adView);
            // The banner is hidden now, and the listener hides it again if a load that was already
            // running finishes later.
            adView.setVisibility(View.GONE);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    AdView adView = (AdView) getCachedView(ResourceIds.Id.adView);
                    adView.setVisibility(View.GONE);

                }
            });

            ImageView imageView = (ImageView) getCachedView(ResourceIds.Id.imageView_noAds);
            imageView.setVisibility(View.GONE);

        } else {
            purchasePrefs.setProductId("");
            purchasePrefs.setTransactionDetails("");

        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Toast.makeText(this.getBaseContext(), "onPurchaseHistoryRestored", Toast.LENGTH_SHORT).show();

        for (String listedProductId : this.billingProcessor.listOwnedProducts()) {
            Log.d("billing", "Owned Managed Product: " + listedProductId);
        }

        for (String listedSubscriptionId : this.billingProcessor.listOwnedSubscriptions()) {
            Log.d("billing", "Owned Subscription: " + listedSubscriptionId);
        }
        // After logging owned products and subscriptions, the purchase state is recomputed from
        // the restored history.
        refreshPurchaseState();
    }


    @Override
    public void onBillingError(int errorCode, Throwable error) {
        String massage;
        // Only the listed codes show a toast. Codes 1 and 4 share the cancel message, and any
        // other code, such as 6, returns without a message.
        switch (errorCode) {
            case 0:
                massage = "Successful purchase this item!";
                break;
            case 1:
            case 4:
                massage = "Transaction cancel!";
                break;
            case 2:
                massage = "Network connection is down!";
                break;
            case 3:
                massage = "This version is not supported for purchase this item!";
                break;
            case 5:
                massage = "Developer error!";
                break;
            case 7:
                massage = "This item is already purchase!";
                break;
            default:
                return;
        }
        showToast(massage);
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails transactionDetails) {
        purchasePrefs.setProductId(productId);

        // A null TransactionDetails leaves the stored details unchanged, and only the product id
        // is updated.
        if (transactionDetails != null) {
            purchasePrefs.setTransactionDetails(transactionDetails.toString());
        }

        refreshPurchaseState();
    }


    public View getCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing library sees every result first, and only results it doesn't handle are
        // passed to super.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }


    @Override
    public void onBackPressed() {
        // Back finishes this screen and opens the exit screen in its place.
        startActivityAndFinish(new Intent(this, ExitActivity.class));
    }

    @Override
    public void onClick(View v) {
        selectedViewId = v.getId();

        // An interstitial that isn't loaded, including the fresh one made after a purchase or one
        // never given an ad unit, lets the tap open the screen directly.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            openSelectedActivity();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        // PurchaseStore must exist before the stored-value check below and before any billing
        // callback reaches refreshPurchaseState.
        this.purchasePrefs = new PurchaseStore(this);
        initBaseViews();

        this.interstitialAd = new InterstitialAd(this);

        // Ads load only when both stored values are empty. If either is set, the interstitial
        // never gets an ad unit, so it never loads and taps go straight through.
        if ("".equals(purchasePrefs.getTransactionDetails())) {
            if ("".equals(purchasePrefs.getProductId())) {

                interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
                interstitialAd.loadAd(new AdRequest.Builder().build());
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // The next ad is requested before the chosen screen opens, so a later tap
                        // can show one.
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                        openSelectedActivity();
                    }
                });
            }
        }

        // Billing is set up before the listeners so that billingProcessor exists by the time the
        // no-ads image can be tapped.
        initBilling();
        setupClickListeners();
    }

    @Override
    public void onBillingInitialized() {
        isPurchased = true;
        // Once billing is ready, purchase state is checked against the owned products and the ad
        // views are updated.
        refreshPurchaseState();
    }

}
