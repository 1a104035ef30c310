/*
 * Supplies the lazy initializer SplashScreen uses for its status store: invoked through
 * kotlin.Lazy, it asks the Koin root scope for an InstallStateHolder.
 */
package com.evlalia.android.activity;

import android.content.ComponentCallbacks;

import com.evlalia.android.base.InstallStateHolder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

public final class ViewModelLazy extends Lambda implements Function0 {
    final ComponentCallbacks callbacks;
    final Qualifier qualifier;
    final Function0 parameters;

    // Resolves the InstallStateHolder from the dependency container
    @Override
    public final Object invoke() {
        // The qualifier and parameter function are passed straight to Koin. SplashScreen supplies
        // null for both, so the default binding is resolved with no parameters.
        return ComponentCallbackExtKt.getKoin(this.callbacks).getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(InstallStateHolder.class), this.qualifier, this.parameters);
    }

    public ViewModelLazy(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.callbacks = callbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
