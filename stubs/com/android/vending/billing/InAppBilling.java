/*
 * Stand-in for the store's in-app billing, a service that isn't rebuilt: every purchase is
 * answered unpaid. Only a test's own call to setPaid makes a product paid.
 */
package com.android.vending.billing;

import java.util.HashSet;
import java.util.Set;

public final class InAppBilling {

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(boolean paid);
    }

    private static final Set<String> paidProducts = new HashSet<String>();

    public static void setPaid(String productId) {
        paidProducts.add(productId);
    }

    public static void purchase(String productId, OnPurchaseFinishedListener listener) {
        listener.onPurchaseFinished(paidProducts.contains(productId));
    }
}
