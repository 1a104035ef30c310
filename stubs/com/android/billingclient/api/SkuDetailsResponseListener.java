// Stand-in for com.android.billingclient.api.SkuDetailsResponseListener (Play Billing talks to the Play Store through hidden
// interfaces that don't exist here; see BillingClient).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
