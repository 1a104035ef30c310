package com.evlalia.android.di;

import com.evlalia.android.data.net.PostApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

import retrofit2.Retrofit;

/**
 * Builds the PostApi entry, registered as Single.
 */
final class PostApiDefinition extends Lambda<PostApi> implements Function2<k.a.c.l.a, k.a.c.i.a, PostApi> {
    public static final PostApiDefinition INSTANCE;

    @Override
    public final PostApi invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Resolves Retrofit from the receiver; create returns a PostApi implementation.
        return ((Retrofit) receiver.e(c0.b(Retrofit.class), null, null)).create(PostApi.class);
    }

    static {
        INSTANCE = new PostApiDefinition();
    }

    PostApiDefinition() {
        super(2);
    }
}
