/*
 * Builds the HashTagApi client on Koin resolution from a Retrofit fetched out of the same scope,
 * using Retrofit's interface-to-proxy generation.
 */
package com.evlalia.android.di;

import com.evlalia.android.data.net.HashTagApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class HashTagApiDefinition extends Lambda<HashTagApi> implements Function2<Scope, DefinitionParameters, HashTagApi> {
    public static final HashTagApiDefinition INSTANCE;

    @Override
    public final HashTagApi invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // The outer cast types the resolved object as Retrofit; because Retrofit is a Factory
        // binding, this call makes RetrofitDefinition build a fresh one.
        return ((Retrofit) receiver.get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null)).create(HashTagApi.class);
    }

    static {
        INSTANCE = new HashTagApiDefinition();
    }

    HashTagApiDefinition() {
        super(2);
    }
}
