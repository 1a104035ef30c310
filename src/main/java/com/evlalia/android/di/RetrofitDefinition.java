/*
 * Supplies Koin with Retrofit by passing the resolving scope to the object
 * RetrofitProvider.getRetrofit returns and casting the outcome to Retrofit.
 */
package com.evlalia.android.di;

import com.evlalia.android.modules.retrofit.RetrofitProvider;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class RetrofitDefinition extends Lambda<Retrofit> implements Function2<Scope, DefinitionParameters, Retrofit> {
    public static final RetrofitDefinition INSTANCE;

    @Override
    public final Retrofit invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // Every Retrofit-backed Definition in this package resolves through here, and as a Factory
        // this line runs once for each such resolution.
        return (Retrofit) RetrofitProvider.getRetrofit().a(receiver);
    }

    static {
        INSTANCE = new RetrofitDefinition();
    }

    RetrofitDefinition() {
        super(2);
    }
}
