// Stand-in for anjlab in-app billing: the details of a purchase (never made here).
package com.anjlab.android.iab.v3;

public class TransactionDetails {
    public final String productId;
    public final String orderId;

    public TransactionDetails(String productId, String orderId) {
        this.productId = productId;
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return productId + " (order " + orderId + ")";
    }
}
