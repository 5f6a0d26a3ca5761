/*
 * Keeps a product id and a transaction-details string in a private preferences file named after
 * the app's name resource, reading each back as an empty string when never set.
 */
package com.mivalin.speedometer.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;

public class PurchaseStore {

    private final String productIdKey = "productIdOfItemoffline";
    private SharedPreferences prefs;

    private SharedPreferences.Editor editor;

    private final String transactionDetailsKey = "TransactionDetailsOffile";

    public PurchaseStore(Context context) {
        prefs = context.getSharedPreferences
                (context.getResources().getString(R.string.app_name), 0);
        // One editor is kept for the object's life and reused by both setters; commit writes
        // synchronously, so the value is on disk when a setter returns.
        editor = prefs.edit();
    }

    public String getProductId() {
        return prefs.getString(productIdKey, "");
    }

    public void setProductId(String productId) {
        editor.putString(productIdKey, productId).commit();
    }

    public String getTransactionDetails() {
        return prefs.getString(transactionDetailsKey, "");
    }

    public void setTransactionDetails(String tId) {
        editor.putString(transactionDetailsKey, tId).commit();
    }
}
