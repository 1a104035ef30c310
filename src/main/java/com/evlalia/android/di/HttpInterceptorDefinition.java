package com.evlalia.android.di;

import com.evlalia.android.modules.retrofit.LoggingProvider;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.l;

/**
 * Builds the interceptor entry, registered as Factory.
 */
final class HttpInterceptorDefinition extends Lambda<i.j0.a> implements Function2<k.a.c.l.a, k.a.c.i.a, i.j0.a> {
    public static final HttpInterceptorDefinition INSTANCE;

    @Override
    public final i.j0.a invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Delegates to LoggingProvider and passes the receiver on; a result of another type fails
        // the cast.
        return (i.j0.a) LoggingProvider.getLoggingInterceptor().a(receiver);
    }

    static {
        INSTANCE = new HttpInterceptorDefinition();
    }

    HttpInterceptorDefinition() {
        super(2);
    }
}
