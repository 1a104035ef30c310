/*
 * Gives Koin the SearchApi client: the requesting scope yields a Retrofit, which generates an
 * object implementing the interface.
 */
package com.evlalia.android.di;

import com.evlalia.android.data.net.SearchApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class SearchApiDefinition extends Lambda<SearchApi> implements Function2<Scope, DefinitionParameters, SearchApi> {
    public static final SearchApiDefinition INSTANCE;

    @Override
    public final SearchApi invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // The parameters passed at injection are not read, so every SearchApi consumer in the root
        // scope gets the same proxy, built from the Retrofit of the first resolution.
        return ((Retrofit) receiver.get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null)).create(SearchApi.class);
    }

    static {
        INSTANCE = new SearchApiDefinition();
    }

    SearchApiDefinition() {
        super(2);
    }
}
