package com.evlalia.android.base;

import android.content.ComponentCallbacks;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Looks up AppPreferences for the owner. Each invoke resolves again, so callers wrap it in a lazy
 * to keep one instance.
 */
public final class ServiceLocator extends Lambda implements Function0 {
    final ComponentCallbacks owner;
    final k.a.c.j.a qualifier;
    final Function0 parameters;

    @Override
    public final Object invoke() {
        ComponentCallbacks componentCallbacks = this.owner;
        return k.a.a.b.a.a.a(componentCallbacks).c().e(kotlin.v.d.c0.b(AppPreferences.class), this.qualifier, this.parameters);
    }

    public ServiceLocator(ComponentCallbacks componentCallbacks, k.a.c.j.a qualifier, Function0 parameters) {
        super(0);
        this.owner = componentCallbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
