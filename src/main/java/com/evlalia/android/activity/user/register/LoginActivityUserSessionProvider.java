package com.evlalia.android.activity.user.register;

import android.content.ComponentCallbacks;

import com.evlalia.android.base.AppPreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

// Looks up the AppPreferences instance from the dependency container when first needed.
public final class LoginActivityUserSessionProvider extends Lambda implements Function0 {
    final ComponentCallbacks $this_inject;
    final k.a.c.j.a $qualifier;
    final Function0 $parameters;

    @Override
    public final Object invoke() {
        ComponentCallbacks componentCallbacks = this.$this_inject;
        // Resolves AppPreferences by class with the given qualifier and parameters, both null from
        // LoginActivity. The lookup repeats on each invoke, so the caller wraps it in lazy.
        return k.a.a.b.a.a.a(componentCallbacks).c().e(Reflection.b(AppPreferences.class), this.$qualifier, this.$parameters);
    }

    public LoginActivityUserSessionProvider(ComponentCallbacks componentCallbacks, k.a.c.j.a qualifier, Function0 parameters) {
        super(0);
        this.$this_inject = componentCallbacks;
        this.$qualifier = qualifier;
        this.$parameters = parameters;
    }
}
