package com.evlalia.android.di;

import com.evlalia.android.activity.subscription.SubscriptionViewModel;
import com.evlalia.android.data.repository.BillingRepository;
import com.evlalia.android.data.repository.FlashcardRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

final class SubscriptionViewModelFactory extends Lambda<SubscriptionViewModel> implements Function2<k.a.c.l.a, k.a.c.i.a, SubscriptionViewModel> {
    public static final SubscriptionViewModelFactory INSTANCE = new SubscriptionViewModelFactory();

    SubscriptionViewModelFactory() {
        super(2);
    }

    @Override
    public final SubscriptionViewModel invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // The two lookups run in the constructor's parameter order, BillingRepository first and
        // FlashcardRepository second. A wrong type in either makes its cast throw, and no view
        // model is made.
        return new SubscriptionViewModel((BillingRepository) receiver.e(c0.b(BillingRepository.class), null, null), (FlashcardRepository) receiver.e(c0.b(FlashcardRepository.class), null, null));
    }
}
