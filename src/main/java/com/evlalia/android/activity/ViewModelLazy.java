package com.evlalia.android.activity;

import android.content.ComponentCallbacks;

import com.evlalia.android.base.InstallStateHolder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Passed to LazyKt.lazy, so invoke runs at most once, on the first getValue.
 */
public final class ViewModelLazy extends Lambda implements Function0 {
    final ComponentCallbacks callbacks;
    final k.a.c.j.a qualifier;
    final Function0 parameters;

    // Resolves the InstallStateHolder from the dependency container
    @Override
    public final Object invoke() {
        return k.a.a.b.a.a.a(this.callbacks).c().e(Reflection.b(InstallStateHolder.class), this.qualifier, this.parameters);
    }

    public ViewModelLazy(ComponentCallbacks callbacks, k.a.c.j.a qualifier, Function0 parameters) {
        // Arity 0 matches Function0. The qualifier and parameters may be null, as SplashScreen
        // passes them.
        super(0);
        this.callbacks = callbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
