package com.evlalia.android.di;

import com.evlalia.android.activity.post.create.PostCreateViewModel;
import com.evlalia.android.activity.post.create.PostCreator;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

final class CreatePostViewModelFactory extends Lambda<PostCreateViewModel> implements Function2<k.a.c.l.a, k.a.c.i.a, PostCreateViewModel> {
    public static final CreatePostViewModelFactory INSTANCE = new CreatePostViewModelFactory();

    CreatePostViewModelFactory() {
        super(2);
    }

    @Override
    public final PostCreateViewModel invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Builds a new PostCreateViewModel per call from the PostCreator lookup. A value of any
        // other type makes the cast throw before construction.
        return new PostCreateViewModel((PostCreator) receiver.e(c0.b(PostCreator.class), null, null));
    }
}
