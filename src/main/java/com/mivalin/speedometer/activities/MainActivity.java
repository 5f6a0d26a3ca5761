package com.mivalin.speedometer.activities;

import android.app.Activity;
import android.content.Context;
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

/**
 * Home screen. Each feature tile may show an interstitial before it opens, and buying the item
 * named by the package name removes ads.
 */
public final class MainActivity extends BaseActivity implements View.OnClickListener, BillingProcessor.IBillingHandler {
    private InterstitialAd interstitialAd;

    /**
     * Kept in a field because when an interstitial is shown, the screen opens later, in
     * onAdClosed.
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
        Toast.makeText(this.getBaseContext(), (CharSequence) message, Toast.LENGTH_SHORT).show();
    }

    private void openSelectedActivity() {
        int intentClass;
        Intent i;
        // Maps the tapped tile to a screen. An unknown id returns without starting anything.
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
                i = new Intent((Context) this, RouteFinderActivity.class);
                break;
            case 2:
                i = new Intent((Context) this, WebActivity.class);
                break;
            case 3:
                i = new Intent((Context) this, MapsActivity.class);
                break;
            case 4:
                i = new Intent((Context) this, SelectTypeActivity.class);
                break;
            case 5:
                i = new Intent((Context) this, CarParkingFinderActivity.class);
                break;
            case 6:
                i = new Intent((Context) this, WeatherActivity.class);
                break;
            default:
                return;
        }
        startActivity(i);
    }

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
        ((LinearLayout) getCachedView(ResourceIds.Id.layout_speedLimitCamera)).setOnClickListener((View.OnClickListener) this);
        ((LinearLayout) getCachedView(ResourceIds.Id.layout_speedCameraDetector)).setOnClickListener((View.OnClickListener) this);
        ((LinearLayout) getCachedView(ResourceIds.Id.layout_speedometer)).setOnClickListener((View.OnClickListener) this);
        ((LinearLayout) getCachedView(ResourceIds.Id.layout_carParkingFinder)).setOnClickListener((View.OnClickListener) this);
        ((LinearLayout) getCachedView(ResourceIds.Id.layout_weather)).setOnClickListener((View.OnClickListener) this);
        ((ImageView) getCachedView(ResourceIds.Id.imageView_noAds)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The package name is the product id. refreshPurchaseState checks the same id.
                getBillingProcessor(MainActivity.this).purchase((Activity) MainActivity.this, getPackageName());
            }
        });
    }

    private void initBilling() {
        BillingProcessor.isIabServiceAvailable((Context) this);
        billingProcessor = new BillingProcessor((Context) this, getString(R.string.in_app_purchases), (BillingProcessor.IBillingHandler) this);
    }

    private void refreshPurchaseState() {
        BillingProcessor billingProcessor = this.billingProcessor;
        // Storing non-empty values in both fields makes the next launch skip ad loading.
        if (billingProcessor.isPurchased(getPackageName())) {
            PurchaseStore purchaseStore = this.purchasePrefs;
            purchaseStore.setProductId(getPackageName());
            PurchaseStore purchaseStore_2 = this.purchasePrefs;
            purchaseStore_2.setTransactionDetails(getPackageName());
            // An unloaded interstitial, so clicks open screens without showing an ad.
            this.interstitialAd = new InterstitialAd((Context) this);
            AdView adView = (AdView) getCachedView(ResourceIds.Id.adView);
            adView.setVisibility(View.GONE);
            AdView adView_2 = (AdView) getCachedView(ResourceIds.Id.adView);
            // The banner stays hidden even if an ad finishes loading later.
            adView_2.setAdListener((AdListener) new AdListener() {
                @Override
                public void onAdLoaded() {
                    AdView adView = (AdView) getCachedView(ResourceIds.Id.adView);
                    adView.setVisibility(View.GONE);

                }
            });

            ImageView imageView = (ImageView) getCachedView(ResourceIds.Id.imageView_noAds);
            imageView.setVisibility(View.GONE);

        } else {
            // Clearing both fields makes the next onCreate load interstitials again.
            PurchaseStore purchaseStore_3 = this.purchasePrefs;
            purchaseStore_3.setProductId("");

            PurchaseStore purchaseStore_4 = this.purchasePrefs;
            purchaseStore_4.setTransactionDetails("");

        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Toast.makeText(this.getBaseContext(), (CharSequence) "onPurchaseHistoryRestored", Toast.LENGTH_SHORT).show();

        for (String listedProductId : this.billingProcessor.listOwnedProducts()) {
            Log.d("billing", "Owned Managed Product: " + listedProductId);
        }

        for (String listedSubscriptionId : this.billingProcessor.listOwnedSubscriptions()) {
            Log.d("billing", "Owned Subscription: " + listedSubscriptionId);
        }
        refreshPurchaseState();
    }


    @Override
    public void onBillingError(int errorCode, Throwable error) {
        String massage;
        // Codes 0 to 5 and 7 show a toast, with 1 and 4 sharing the cancel text. Code 6 and any
        // other code show nothing.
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
        PurchaseStore purchaseStore = this.purchasePrefs;
        purchaseStore.setProductId(productId);

        // Null details leave the previously stored value. refreshPurchaseState then overwrites
        // both fields if the purchase is confirmed.
        if (transactionDetails != null) {
            PurchaseStore purchaseStore_2 = this.purchasePrefs;
            purchaseStore_2.setTransactionDetails(transactionDetails.toString());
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
        BillingProcessor billingProcessor = this.billingProcessor;
        // The billing processor gets the first look, and only results it does not handle reach the
        // superclass.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }


    @Override
    public void onBackPressed() {
        // Back finishes this screen and opens the exit screen in its place.
        startActivityAndFinish(new Intent((Context) this, ExitActivity.class));
    }

    @Override
    public void onClick(View v) {
        selectedViewId = v.getId();

        InterstitialAd interstitialAd = this.interstitialAd;
        // If no ad is loaded, including after a purchase or while one is still loading, the screen
        // opens at once.
        if (interstitialAd.isLoaded()) {
            InterstitialAd interstitialAd_2 = this.interstitialAd;
            interstitialAd_2.show();
        } else {
            openSelectedActivity();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        // purchasePrefs must exist before the purchase check below and before billing starts,
        // because billing callbacks call refreshPurchaseState.
        this.purchasePrefs = new PurchaseStore((Context) this);
        initBaseViews();

        this.interstitialAd = new InterstitialAd((Context) this);

        PurchaseStore purchaseStore = this.purchasePrefs;
        // Interstitials are loaded only when no product id and no transaction details are stored.
        // Otherwise the ad stays unloaded and never shows.
        if ("".equals(purchaseStore.getTransactionDetails())) {
            PurchaseStore purchaseStore_2 = this.purchasePrefs;
            if ("".equals(purchaseStore_2.getProductId())) {

                InterstitialAd interstitialAd = this.interstitialAd;
                interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));

                InterstitialAd interstitialAd_2 = this.interstitialAd;
                interstitialAd_2.loadAd(new AdRequest.Builder().build());

                InterstitialAd interstitialAd_3 = this.interstitialAd;
                interstitialAd_3.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // The next ad is requested before the chosen screen opens, so a later tap
                        // can show one again.
                        MainActivity.getInterstitialAd(MainActivity.this).loadAd(new AdRequest.Builder().build());
                        MainActivity.launchSelectedActivity(MainActivity.this);
                    }
                });
            }
        }

        // Billing starts after interstitialAd is assigned, because refreshPurchaseState may
        // replace it. Listeners come last and need the content view.
        initBilling();
        setupClickListeners();
    }

    @Override
    public void onBillingInitialized() {
        isPurchased = true;
        refreshPurchaseState();
    }

    /**
     * Static accessors let the anonymous listeners reach private members.
     */
    public static final void launchSelectedActivity(MainActivity activity) {
        activity.openSelectedActivity();
    }

    public static final InterstitialAd getInterstitialAd(MainActivity activity) {
        InterstitialAd interstitialAd = activity.interstitialAd;
        return interstitialAd;
    }

    public static final BillingProcessor getBillingProcessor(MainActivity activity) {
        BillingProcessor billingProcessor = activity.billingProcessor;
        return billingProcessor;
    }

}
