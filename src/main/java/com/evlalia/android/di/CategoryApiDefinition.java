package com.evlalia.android.di;

import com.evlalia.android.data.net.CategoryApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

import retrofit2.Retrofit;

/**
 * Builds the CategoryApi entry; it holds no state, so the one INSTANCE is shared.
 */
final class CategoryApiDefinition extends Lambda<CategoryApi> implements Function2<k.a.c.l.a, k.a.c.i.a, CategoryApi> {
    public static final CategoryApiDefinition INSTANCE;

    @Override
    public final CategoryApi invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Retrofit is fetched from the receiver on every run, then implements CategoryApi.
        return ((Retrofit) receiver.e(c0.b(Retrofit.class), null, null)).create(CategoryApi.class);
    }

    static {
        INSTANCE = new CategoryApiDefinition();
    }

    CategoryApiDefinition() {
        super(2);
    }
}
