package com.evlalia.android.di;

import com.evlalia.android.activity.learning.FlashcardViewModel;
import com.evlalia.android.data.repository.FlashcardRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

final class LearningViewModelFactory extends Lambda<FlashcardViewModel> implements Function2<k.a.c.l.a, k.a.c.i.a, FlashcardViewModel> {
    public static final LearningViewModelFactory INSTANCE = new LearningViewModelFactory();

    LearningViewModelFactory() {
        super(2);
    }

    @Override
    public final FlashcardViewModel invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Builds a new FlashcardViewModel per call. The FlashcardRepository lookup must return
        // that type, or the cast throws before construction.
        return new FlashcardViewModel((FlashcardRepository) receiver.e(c0.b(FlashcardRepository.class), null, null));
    }
}
