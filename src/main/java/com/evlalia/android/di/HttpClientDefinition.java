/*
 * Supplies Koin with an OkHttpClient by giving the resolving scope to the object
 * ClientConfigurationKt.getClientFactory returns and casting the result.
 */
package com.evlalia.android.di;

import okhttp3.OkHttpClient;

import com.evlalia.android.modules.retrofit.ClientConfigurationKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class HttpClientDefinition extends Lambda<OkHttpClient> implements Function2<Scope, DefinitionParameters, OkHttpClient> {
    public static final HttpClientDefinition INSTANCE;

    @Override
    public final OkHttpClient invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // This is a Factory binding, so each OkHttpClient request repeats this call; a result of
        // any other type throws ClassCastException here.
        return (OkHttpClient) ClientConfigurationKt.getClientFactory().a(receiver);
    }

    static {
        INSTANCE = new HttpClientDefinition();
    }

    HttpClientDefinition() {
        super(2);
    }
}
