/*
 * Supplies FavouriteApi for Koin injection: each run resolves a Retrofit from the scope and uses
 * it to create the interface's implementation.
 */
package com.evlalia.android.di;

import com.evlalia.android.data.net.FavouriteApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class FavouriteApiDefinition extends Lambda<FavouriteApi> implements Function2<Scope, DefinitionParameters, FavouriteApi> {
    public static final FavouriteApiDefinition INSTANCE;

    @Override
    public final FavouriteApi invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // Retrofit.create requires FavouriteApi to be an interface and throws
        // IllegalArgumentException if it is not, which would surface on the first request.
        return ((Retrofit) receiver.get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null)).create(FavouriteApi.class);
    }

    static {
        INSTANCE = new FavouriteApiDefinition();
    }

    FavouriteApiDefinition() {
        super(2);
    }
}
