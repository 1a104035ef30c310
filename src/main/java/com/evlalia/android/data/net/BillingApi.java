/*
 * Retrofit calls on the v2 payments endpoints; all three are POSTs typed Void, so no response body
 * is read and success shows only in the HTTP status.
 */
package com.evlalia.android.data.net;

import com.evlalia.android.data.db.model.BillingReceipt;
import com.evlalia.android.data.db.model.ProductReceipt;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Payment receipts and trial period
 */
public interface BillingApi {
    @POST("v2/payments/receipt/check")
    Call<Void> validateReceipt(@Body ProductReceipt productReceipt);

    @POST("v2/payments/trial")
    Call<Void> requestTrialPeriod();

    @POST("v2/payments/receipt")
    Call<Void> receipt(@Body BillingReceipt billingReceipt);
}
