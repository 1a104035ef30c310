/*
 * Turns the BillingApi interface into a working client for Koin: the scope supplies a Retrofit,
 * and Retrofit.create returns a proxy whose method calls become HTTP requests.
 */
package com.evlalia.android.di;

import com.evlalia.android.data.net.BillingApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class BillingApiDefinition extends Lambda<BillingApi> implements Function2<Scope, DefinitionParameters, BillingApi> {
    public static final BillingApiDefinition INSTANCE;

    @Override
    public final BillingApi invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // Runs on the first BillingApi request only, since the binding is Single; later requests
        // reuse the proxy made here.
        return ((Retrofit) receiver.get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null)).create(BillingApi.class);
    }

    static {
        INSTANCE = new BillingApiDefinition();
    }

    BillingApiDefinition() {
        super(2);
    }
}
