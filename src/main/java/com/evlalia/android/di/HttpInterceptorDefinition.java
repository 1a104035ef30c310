/*
 * Provides Koin with the HTTP logging interceptor by passing the resolving scope to the object
 * from LoggingProvider.getLoggingInterceptor and casting what it returns.
 */
package com.evlalia.android.di;

import com.evlalia.android.modules.retrofit.LoggingProvider;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;
import okhttp3.logging.HttpLoggingInterceptor;

final class HttpInterceptorDefinition extends Lambda<HttpLoggingInterceptor> implements Function2<Scope, DefinitionParameters, HttpLoggingInterceptor> {
    public static final HttpInterceptorDefinition INSTANCE;

    @Override
    public final HttpLoggingInterceptor invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // As a Factory binding this runs on every request for HttpLoggingInterceptor, so consumers
        // never receive an instance cached by Koin.
        return (HttpLoggingInterceptor) LoggingProvider.getLoggingInterceptor().a(receiver);
    }

    static {
        INSTANCE = new HttpInterceptorDefinition();
    }

    HttpInterceptorDefinition() {
        super(2);
    }
}
