// Stand-in for anjlab in-app billing: there is no store here, so every answer is unpaid.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class BillingProcessor {
    /** The store's "billing unavailable" response code. */
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String STORE_PACKAGE = "com.android.vending";

    private final IBillingHandler eventHandler;

    /**
     * Like the library, reports onBillingInitialized once set up, after this constructor has
     * returned (on the main looper).
     */
    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        eventHandler = handler;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (eventHandler != null) eventHandler.onBillingInitialized();
            }
        });
    }

    /** Whether a store's billing service is installed on this device. */
    public static boolean isIabServiceAvailable(Context context) {
        Intent intent = new Intent(BIND_ACTION).setPackage(STORE_PACKAGE);
        return !context.getPackageManager().queryIntentServices(intent, 0).isEmpty();
    }

    /**
     * No store takes the order: the handler gets a billing-unavailable error and nothing is owned.
     */
    public boolean purchase(Activity activity, String productId) {
        if (eventHandler != null) eventHandler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
        return false;
    }

    public boolean isPurchased(String productId) {
        return false;
    }

    public List<String> listOwnedProducts() {
        return Collections.emptyList();
    }

    public List<String> listOwnedSubscriptions() {
        return Collections.emptyList();
    }

    /** No purchase screen is ever started, so no result belongs to this processor. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }
}
