package com.evlalia.android.di;

import com.evlalia.android.data.net.HashTagApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

import retrofit2.Retrofit;

/**
 * Builds the HashTagApi entry, registered as Single and backed by Retrofit.
 */
final class HashTagApiDefinition extends Lambda<HashTagApi> implements Function2<k.a.c.l.a, k.a.c.i.a, HashTagApi> {
    public static final HashTagApiDefinition INSTANCE;

    @Override
    public final HashTagApi invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Needs the Retrofit entry; create implements HashTagApi from it.
        return ((Retrofit) receiver.e(c0.b(Retrofit.class), null, null)).create(HashTagApi.class);
    }

    static {
        INSTANCE = new HashTagApiDefinition();
    }

    HashTagApiDefinition() {
        super(2);
    }
}
