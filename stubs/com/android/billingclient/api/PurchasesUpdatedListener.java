// Stand-in for com.android.billingclient.api.PurchasesUpdatedListener (Play Billing talks to the Play Store through hidden
// interfaces that don't exist here; see BillingClient).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
