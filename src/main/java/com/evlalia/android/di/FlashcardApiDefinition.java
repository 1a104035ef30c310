package com.evlalia.android.di;

import com.evlalia.android.data.net.FlashcardApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

import retrofit2.Retrofit;

/**
 * Builds the FlashcardApi entry, the first one AppModuleDefinitions registers, with kind Single.
 */
final class FlashcardApiDefinition extends Lambda<FlashcardApi> implements Function2<k.a.c.l.a, k.a.c.i.a, FlashcardApi> {
    public static final FlashcardApiDefinition INSTANCE;

    @Override
    public final FlashcardApi invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Looks up Retrofit from the receiver and lets create implement FlashcardApi.
        return ((Retrofit) receiver.e(c0.b(Retrofit.class), null, null)).create(FlashcardApi.class);
    }

    static {
        INSTANCE = new FlashcardApiDefinition();
    }

    FlashcardApiDefinition() {
        super(2);
    }
}
