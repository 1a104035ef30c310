package com.evlalia.android.di;

import i.a0;

import com.evlalia.android.modules.retrofit.ClientConfigurationKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.l;

/**
 * Builds the HTTP client entry, registered as Factory.
 */
final class HttpClientDefinition extends Lambda<a0> implements Function2<k.a.c.l.a, k.a.c.i.a, a0> {
    public static final HttpClientDefinition INSTANCE;

    @Override
    public final a0 invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // ClientConfigurationKt supplies it from the receiver; a result of another type fails the
        // cast.
        return (a0) ClientConfigurationKt.getClientFactory().a(receiver);
    }

    static {
        INSTANCE = new HttpClientDefinition();
    }

    HttpClientDefinition() {
        super(2);
    }
}
