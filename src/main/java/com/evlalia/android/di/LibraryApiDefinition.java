package com.evlalia.android.di;

import com.evlalia.android.data.net.LibraryApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

import retrofit2.Retrofit;

/**
 * Builds the LibraryApi entry, registered as Single and backed by Retrofit.
 */
final class LibraryApiDefinition extends Lambda<LibraryApi> implements Function2<k.a.c.l.a, k.a.c.i.a, LibraryApi> {
    public static final LibraryApiDefinition INSTANCE;

    @Override
    public final LibraryApi invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Needs the Retrofit entry; create implements LibraryApi from it.
        return ((Retrofit) receiver.e(c0.b(Retrofit.class), null, null)).create(LibraryApi.class);
    }

    static {
        INSTANCE = new LibraryApiDefinition();
    }

    LibraryApiDefinition() {
        super(2);
    }
}
