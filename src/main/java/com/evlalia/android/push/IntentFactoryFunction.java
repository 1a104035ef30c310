/*
 * Wraps PushIntentRouter.createIntent as a one-argument function by fixing the Koin scope.
 * NotificationServiceFactory hands it to NotificationDelivererImpl.
 */
package com.evlalia.android.push;

import android.content.Intent;

import com.evlalia.android.push.domain.model.PushNotification;

import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class IntentFactoryFunction extends Lambda<Intent> implements Function1<PushNotification, Intent> {
    /**
     * The router later needs this scope to reach the Android context.
     */
    final Scope scope;

    @Override
    public final Intent invoke(PushNotification push) {
        return PushIntentRouter.createIntent(this.scope, push);
    }


    IntentFactoryFunction(Scope scope) {
        super(1);
        this.scope = scope;
    }
}
