/*
 * Builds the AppVersionApi binding: when Koin resolves it, a Retrofit is taken from the calling
 * scope and asked for an implementation of the interface.
 */
package com.evlalia.android.di;

import com.evlalia.android.data.net.AppVersionApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class AppVersionApiDefinition extends Lambda<AppVersionApi> implements Function2<Scope, DefinitionParameters, AppVersionApi> {
    public static final AppVersionApiDefinition INSTANCE;

    @Override
    public final AppVersionApi invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // Registered as Single, so this runs once; the Retrofit it resolves is a Factory, so a new
        // one is built for this call.
        return ((Retrofit) receiver.get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null)).create(AppVersionApi.class);
    }

    static {
        INSTANCE = new AppVersionApiDefinition();
    }

    AppVersionApiDefinition() {
        super(2);
    }
}
