package com.evlalia.android.di;

import com.evlalia.android.modules.retrofit.RetrofitProvider;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.l;

import retrofit2.Retrofit;

/**
 * Builds Retrofit, registered as Factory; fifteen Definitions look this type up.
 */
final class RetrofitDefinition extends Lambda<Retrofit> implements Function2<k.a.c.l.a, k.a.c.i.a, Retrofit> {
    public static final RetrofitDefinition INSTANCE;

    @Override
    public final Retrofit invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // The provider's result must be a Retrofit, or the cast throws.
        return (Retrofit) RetrofitProvider.getRetrofit().a(receiver);
    }

    static {
        INSTANCE = new RetrofitDefinition();
    }

    RetrofitDefinition() {
        super(2);
    }
}
