package com.evlalia.android.di;

import com.evlalia.android.data.net.CreatePostApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

import retrofit2.Retrofit;

/**
 * Builds the CreatePostApi entry, kind Single, on top of the Retrofit entry.
 */
final class CreatePostApiDefinition extends Lambda<CreatePostApi> implements Function2<k.a.c.l.a, k.a.c.i.a, CreatePostApi> {
    public static final CreatePostApiDefinition INSTANCE;

    @Override
    public final CreatePostApi invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Retrofit's create returns an implementation of CreatePostApi backed by that instance.
        return ((Retrofit) receiver.e(c0.b(Retrofit.class), null, null)).create(CreatePostApi.class);
    }

    static {
        INSTANCE = new CreatePostApiDefinition();
    }

    CreatePostApiDefinition() {
        super(2);
    }
}
