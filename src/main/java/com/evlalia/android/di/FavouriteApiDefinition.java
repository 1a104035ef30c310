package com.evlalia.android.di;

import com.evlalia.android.data.net.FavouriteApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

import retrofit2.Retrofit;

/**
 * Builds the FavouriteApi entry, which is registered with kind Single.
 */
final class FavouriteApiDefinition extends Lambda<FavouriteApi> implements Function2<k.a.c.l.a, k.a.c.i.a, FavouriteApi> {
    public static final FavouriteApiDefinition INSTANCE;

    @Override
    public final FavouriteApi invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Depends on the Retrofit entry; create turns the interface into an implementation.
        return ((Retrofit) receiver.e(c0.b(Retrofit.class), null, null)).create(FavouriteApi.class);
    }

    static {
        INSTANCE = new FavouriteApiDefinition();
    }

    FavouriteApiDefinition() {
        super(2);
    }
}
