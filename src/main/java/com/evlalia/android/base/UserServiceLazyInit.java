/*
 * Lazy initializer that fetches AppPreferences from the Koin container reached through the given
 * ComponentCallbacks, passing the qualifier and parameters through. PostOptionsSheet passes null
 * for both, so the unqualified binding is looked up.
 */
package com.evlalia.android.base;

import android.content.ComponentCallbacks;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class UserServiceLazyInit extends Lambda implements Function0 {
    final ComponentCallbacks $this_inject;
    final Qualifier $qualifier;
    final Function0 $parameters;

    public UserServiceLazyInit(final ComponentCallbacks componentCallbacks, final Qualifier qualifier, final Function0 parameters) {
        super(0);
        this.$this_inject = componentCallbacks;
        this.$qualifier = qualifier;
        this.$parameters = parameters;
    }

    @Override
    public final Object invoke() {
        // The result is returned as Object, and getUserService casts it to AppPreferences.
        return ComponentCallbackExtKt.getKoin(this.$this_inject).get(Reflection.getOrCreateKotlinClass(AppPreferences.class), this.$qualifier, this.$parameters);
    }
}
