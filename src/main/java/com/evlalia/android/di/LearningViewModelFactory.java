/*
 * Koin factory for FlashcardViewModel, paired with it only through ModuleConfigurator's learning
 * block. Koin calls invoke on each request.
 */
package com.evlalia.android.di;

import com.evlalia.android.activity.learning.FlashcardViewModel;
import com.evlalia.android.data.repository.FlashcardRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class LearningViewModelFactory extends Lambda<FlashcardViewModel> implements Function2<Scope, DefinitionParameters, FlashcardViewModel> {
    public static final LearningViewModelFactory INSTANCE = new LearningViewModelFactory();

    LearningViewModelFactory() {
        super(2);
    }

    @Override
    public final FlashcardViewModel invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // The FlashcardRepository comes from an unqualified lookup on the calling scope at
        // construction time, not at registration.
        return new FlashcardViewModel((FlashcardRepository) receiver.get(Reflection.getOrCreateKotlinClass(FlashcardRepository.class), null, null));
    }
}
