package com.evlalia.android.di;

import com.evlalia.android.data.net.BillingApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

import retrofit2.Retrofit;

/**
 * Builds the BillingApi entry, registered as Single and backed by Retrofit.
 */
final class BillingApiDefinition extends Lambda<BillingApi> implements Function2<k.a.c.l.a, k.a.c.i.a, BillingApi> {
    public static final BillingApiDefinition INSTANCE;

    @Override
    public final BillingApi invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Needs the Retrofit entry; create implements BillingApi from it.
        return ((Retrofit) receiver.e(c0.b(Retrofit.class), null, null)).create(BillingApi.class);
    }

    static {
        INSTANCE = new BillingApiDefinition();
    }

    BillingApiDefinition() {
        super(2);
    }
}
