package com.evlalia.android.di;

import com.evlalia.android.activity.post.create.fragment.CategoryRepository;
import com.evlalia.android.activity.post.create.fragment.CategoryViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

final class CreatePostStepViewModelFactory extends Lambda<CategoryViewModel> implements Function2<k.a.c.l.a, k.a.c.i.a, CategoryViewModel> {
    public static final CreatePostStepViewModelFactory INSTANCE = new CreatePostStepViewModelFactory();

    CreatePostStepViewModelFactory() {
        super(2);
    }

    @Override
    public final CategoryViewModel invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Despite the class name, this builds a CategoryViewModel, a new one per call. A lookup
        // that is not a CategoryRepository makes the cast throw.
        return new CategoryViewModel((CategoryRepository) receiver.e(c0.b(CategoryRepository.class), null, null));
    }
}
