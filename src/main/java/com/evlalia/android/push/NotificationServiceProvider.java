/*
 * Lazy initializer that resolves the NotificationDeliverer from the Koin container of the given
 * Android component. PushFirebaseMessagingService wraps it in a lazy delegate, so the lookup runs
 * when the first message arrives rather than when the service is constructed.
 */
package com.evlalia.android.push;

import android.content.ComponentCallbacks;

import com.evlalia.android.push.data.service.NotificationDeliverer;

import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class NotificationServiceProvider extends Lambda implements Function0 {
    final ComponentCallbacks callbacks;

    final Qualifier qualifier;

    final Function0 parameters;

    @Override
    public final Object invoke() {
        ComponentCallbacks componentCallbacks = this.callbacks;
        // The service passes a null qualifier and null parameters, so this selects the unnamed
        // binding from PushModuleDefinition.
        return org.koin.android.ext.android.ComponentCallbackExtKt.getKoin(componentCallbacks).get(Reflection.getOrCreateKotlinClass(NotificationDeliverer.class), this.qualifier, this.parameters);
    }

    public NotificationServiceProvider(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.callbacks = callbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
