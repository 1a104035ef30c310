package com.evlalia.android.di;

import com.evlalia.android.data.net.SearchApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

import retrofit2.Retrofit;

/**
 * Builds the SearchApi entry, registered as Single and backed by Retrofit.
 */
final class SearchApiDefinition extends Lambda<SearchApi> implements Function2<k.a.c.l.a, k.a.c.i.a, SearchApi> {
    public static final SearchApiDefinition INSTANCE;

    @Override
    public final SearchApi invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Resolves Retrofit from the receiver; create implements SearchApi from it.
        return ((Retrofit) receiver.e(c0.b(Retrofit.class), null, null)).create(SearchApi.class);
    }

    static {
        INSTANCE = new SearchApiDefinition();
    }

    SearchApiDefinition() {
        super(2);
    }
}
