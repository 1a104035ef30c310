/*
 * Supplies Koin with the NotificationService client, made by Retrofit from the requesting scope's
 * Retrofit binding, the same path the data APIs take.
 */
package com.evlalia.android.di;

import com.evlalia.android.notification.data.service.NotificationService;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class NotificationServiceDefinition extends Lambda<NotificationService> implements Function2<Scope, DefinitionParameters, NotificationService> {
    public static final NotificationServiceDefinition INSTANCE;

    @Override
    public final NotificationService invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // The returned proxy sends HTTP requests only when its methods are called, so creating the
        // service here sends nothing over the network; the Single binding keeps it for reuse.
        return ((Retrofit) receiver.get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null)).create(NotificationService.class);
    }

    static {
        INSTANCE = new NotificationServiceDefinition();
    }

    NotificationServiceDefinition() {
        super(2);
    }
}
