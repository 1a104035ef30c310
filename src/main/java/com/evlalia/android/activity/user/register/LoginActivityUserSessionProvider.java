/*
 * Resolves the AppPreferences binding from Koin's root scope, reaching Koin through the given
 * ComponentCallbacks. LoginActivity wraps it in a lazy, so the lookup runs on first read rather
 * than at construction. There it gets null for both qualifier and parameters, so the binding is
 * chosen by type alone.
 */
package com.evlalia.android.activity.user.register;

import android.content.ComponentCallbacks;

import com.evlalia.android.base.AppPreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

// Looks up the AppPreferences instance from the dependency container when first needed.
public final class LoginActivityUserSessionProvider extends Lambda implements Function0 {
    final ComponentCallbacks $this_inject;
    final Qualifier $qualifier;
    final Function0 $parameters;

    @Override
    public final Object invoke() {
        ComponentCallbacks componentCallbacks = this.$this_inject;
        // Throws if no AppPreferences binding is registered with the given qualifier.
        return ComponentCallbackExtKt.getKoin(componentCallbacks).getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(AppPreferences.class), this.$qualifier, this.$parameters);
    }

    public LoginActivityUserSessionProvider(ComponentCallbacks componentCallbacks, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.$this_inject = componentCallbacks;
        this.$qualifier = qualifier;
        this.$parameters = parameters;
    }
}
