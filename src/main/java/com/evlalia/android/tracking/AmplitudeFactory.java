/*
 * A no-argument Kotlin function that, when invoked, asks the stored Koin scope for the
 * AmplitudeClient and passes on the stored qualifier and function. AnalyticsTracker wraps it in a
 * lazy value, so the lookup happens on first use rather than at construction. A missing definition
 * therefore fails only at that point.
 */
package com.evlalia.android.tracking;

import kotlin.jvm.functions.Function0;

import com.amplitude.api.AmplitudeClient;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

public final class AmplitudeFactory extends Lambda implements Function0 {
    final org.koin.core.scope.Scope scope;
    final org.koin.core.qualifier.Qualifier params;
    final Function0 fallback;

    public AmplitudeFactory(org.koin.core.scope.Scope scope, org.koin.core.qualifier.Qualifier params, Function0 fallback) {
        super(0);
        this.scope = scope;
        this.params = params;
        this.fallback = fallback;
    }

    @Override
    public final Object invoke() {
        org.koin.core.scope.Scope scope = this.scope;
        org.koin.core.qualifier.Qualifier params = this.params;
        Function0 fallback = this.fallback;
        return scope.get(Reflection.getOrCreateKotlinClass(AmplitudeClient.class), params, fallback);
    }
}
