/*
 * Creates PushNotificationService for Koin from a Retrofit resolved out of the requesting scope,
 * so push endpoints are built the same way as the other Retrofit services.
 */
package com.evlalia.android.di;

import com.evlalia.android.push.data.service.PushNotificationService;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class PushNotificationServiceDefinition extends Lambda<PushNotificationService> implements Function2<Scope, DefinitionParameters, PushNotificationService> {
    public static final PushNotificationServiceDefinition INSTANCE;

    @Override
    public final PushNotificationService invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // The scope is the receiver Koin resolves against; the Single binding in
        // AppModuleDefinitions stores the returned proxy, and later injections of this service get
        // that stored object.
        return ((Retrofit) receiver.get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null)).create(PushNotificationService.class);
    }

    static {
        INSTANCE = new PushNotificationServiceDefinition();
    }

    PushNotificationServiceDefinition() {
        super(2);
    }
}
