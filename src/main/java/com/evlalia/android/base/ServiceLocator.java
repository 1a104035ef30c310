/*
 * A no-argument function that asks the Koin container reachable from the given Android component
 * for an AppPreferences, using the stored qualifier and parameter supplier. BaseFragment wraps it
 * in a Kotlin Lazy, so this lookup runs at most once per fragment.
 */
package com.evlalia.android.base;

import android.content.ComponentCallbacks;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ServiceLocator extends Lambda implements Function0 {
    final ComponentCallbacks owner;
    final Qualifier qualifier;
    final Function0 parameters;

    @Override
    public final Object invoke() {
        ComponentCallbacks componentCallbacks = this.owner;
        // Each invoke does a new container lookup, and whether the same object comes back depends
        // on how AppPreferences is declared in Koin.
        return ComponentCallbackExtKt.getKoin(componentCallbacks).get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(AppPreferences.class), this.qualifier, this.parameters);
    }

    public ServiceLocator(ComponentCallbacks componentCallbacks, Qualifier qualifier, Function0 parameters) {
        // The 0 passed to Kotlin's Lambda base is the function's arity, matching Function0.
        super(0);
        this.owner = componentCallbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
