// Stand-in for com.android.billingclient.api.BillingClientStateListener (Play Billing talks to the Play Store through hidden
// interfaces that don't exist here; see BillingClient).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
