/*
 * A shared callback that accepts the SkuDetails found for a purchase and does nothing. It is used
 * where the caller wants only the bought-item labels filled.
 */
package com.evlalia.android.activity.subscription;

import com.android.billingclient.api.SkuDetails;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoOpDetailsCallback extends Lambda implements Function1 {
    public static final NoOpDetailsCallback INSTANCE = new NoOpDetailsCallback();

    NoOpDetailsCallback() { super(1); }

    @Override
    public Object invoke(Object details)
    {
        onDetails((SkuDetails) details);
        return Unit.INSTANCE;

    }

    public final void onDetails(SkuDetails skuDetails) {
    }
}
