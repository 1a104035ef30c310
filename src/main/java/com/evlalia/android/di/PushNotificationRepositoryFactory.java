/*
 * Builds the object stored under BroadcastProvider: a BroadcastRepository made from a
 * PushNotificationService and the shared AppPreferences, UserApi and AuthErrorManager.
 */
package com.evlalia.android.di;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.push.data.service.PushNotificationService;
import com.evlalia.android.push.provider.BroadcastProvider;
import com.evlalia.android.push.broadcast.BroadcastRepository;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class PushNotificationRepositoryFactory extends Lambda<BroadcastProvider>
        implements Function2<Scope, DefinitionParameters, BroadcastProvider> {
    public static final PushNotificationRepositoryFactory INSTANCE = new PushNotificationRepositoryFactory();

    @Override // kotlin.jvm.functions.Function2
    public final BroadcastProvider invoke(Scope $receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter($receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // Returning a BroadcastRepository where BroadcastProvider is declared compiles only
        // because it is a subtype, so callers that resolve BroadcastProvider get this concrete
        // class without seeing it. PushNotificationService is not a key that ModuleDefinition
        // adds, so another loaded module must define it.
        return new BroadcastRepository((PushNotificationService) $receiver.get(Reflection.getOrCreateKotlinClass(PushNotificationService.class), null, null), (AppPreferences) $receiver.get(Reflection.getOrCreateKotlinClass(AppPreferences.class), null, null), (UserApi) $receiver.get(Reflection.getOrCreateKotlinClass(UserApi.class), null, null), (AuthErrorManager) $receiver.get(Reflection.getOrCreateKotlinClass(AuthErrorManager.class), null, null));
    }

    PushNotificationRepositoryFactory() {
        // Arity 2, for the two Function2 arguments.
        super(2);
    }
}
