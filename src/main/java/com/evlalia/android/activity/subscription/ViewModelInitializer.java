package com.evlalia.android.activity.subscription;

import androidx.lifecycle.f0;
import androidx.lifecycle.q;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Run once by the activity's lazy delegate, with a null qualifier and null parameters, to resolve
 * the SubscriptionViewModel for owner.
 */
public final class ViewModelInitializer extends Lambda implements Function0 {
    final q owner;
    final k.a.c.j.a qualifier;
    final Function0 parameters;

    public ViewModelInitializer(q owner, k.a.c.j.a qualifier, Function0 parameters) {
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final f0 invoke() {
        return k.a.b.a.d.a.b.b(owner, Reflection.b(SubscriptionViewModel.class), qualifier, parameters);
    }
}
