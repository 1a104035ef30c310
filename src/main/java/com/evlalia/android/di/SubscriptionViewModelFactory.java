/*
 * Koin factory for SubscriptionViewModel, registered by ModuleConfigurator as Kind.Factory, so
 * invoke runs against the calling scope on each request.
 */
package com.evlalia.android.di;

import com.evlalia.android.activity.subscription.SubscriptionViewModel;
import com.evlalia.android.data.repository.BillingRepository;
import com.evlalia.android.data.repository.FlashcardRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class SubscriptionViewModelFactory extends Lambda<SubscriptionViewModel> implements Function2<Scope, DefinitionParameters, SubscriptionViewModel> {
    public static final SubscriptionViewModelFactory INSTANCE = new SubscriptionViewModelFactory();

    SubscriptionViewModelFactory() {
        super(2);
    }

    @Override
    public final SubscriptionViewModel invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // Resolves BillingRepository, then FlashcardRepository, and passes them in that order;
        // FlashcardRepository is the same type LearningViewModelFactory resolves, and the scope's
        // declaration decides whether both get one instance.
        return new SubscriptionViewModel((BillingRepository) receiver.get(Reflection.getOrCreateKotlinClass(BillingRepository.class), null, null), (FlashcardRepository) receiver.get(Reflection.getOrCreateKotlinClass(FlashcardRepository.class), null, null));
    }
}
