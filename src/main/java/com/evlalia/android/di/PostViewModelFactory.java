package com.evlalia.android.di;

import com.evlalia.android.data.repository.PostRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

final class PostViewModelFactory extends Lambda<com.evlalia.android.activity.comment.PostViewModel> implements Function2<k.a.c.l.a, k.a.c.i.a, com.evlalia.android.activity.comment.PostViewModel> {
    public static final PostViewModelFactory INSTANCE = new PostViewModelFactory();

    PostViewModelFactory() {
        super(2);
    }

    @Override
    public final com.evlalia.android.activity.comment.PostViewModel invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Builds a new PostViewModel on every call from the PostRepository lookup. A value of any
        // other type makes the cast throw ClassCastException.
        return new com.evlalia.android.activity.comment.PostViewModel((PostRepository) receiver.e(c0.b(PostRepository.class), null, null));
    }
}
