package com.evlalia.android.di;

import com.evlalia.android.modules.gson.GsonProvider;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.l;

/**
 * Builds the entry for GsonProvider's output, registered as Factory.
 */
final class GsonDefinition extends Lambda<com.google.gson.f_2> implements Function2<k.a.c.l.a, k.a.c.i.a, com.google.gson.f_2> {
    public static final GsonDefinition INSTANCE;

    @Override
    public final com.google.gson.f_2 invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // The receiver goes to GsonProvider's factory; the cast throws if another type comes back.
        return (com.google.gson.f_2) GsonProvider.getGsonFactory().a(receiver);
    }

    static {
        INSTANCE = new GsonDefinition();
    }

    GsonDefinition() {
        super(2);
    }
}
