/*
 * Koin factory for the NotificationRemoteSource key. The instance it returns is a
 * NotificationRepository built from a NotificationService plus the shared AppPreferences, UserApi
 * and AuthErrorManager.
 */
package com.evlalia.android.di;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.notification.data.NotificationRemoteSource;
import com.evlalia.android.notification.repository.NotificationRepository;
import com.evlalia.android.notification.data.service.NotificationService;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class NotificationRepositoryFactory extends Lambda<NotificationRemoteSource>
        implements Function2<Scope, DefinitionParameters, NotificationRemoteSource> {
    public static final NotificationRepositoryFactory INSTANCE = new NotificationRepositoryFactory();

    @Override // kotlin.jvm.functions.Function2
    public final NotificationRemoteSource invoke(Scope $receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter($receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // The declared return type is NotificationRemoteSource, so NotificationRepository must be
        // a subtype of it for this to compile, and Koin callers see only that type.
        // NotificationService is not a key that ModuleDefinition adds, so its definition has to
        // come from another loaded module.
        return new NotificationRepository((NotificationService) $receiver.get(Reflection.getOrCreateKotlinClass(NotificationService.class), null, null), (AppPreferences) $receiver.get(Reflection.getOrCreateKotlinClass(AppPreferences.class), null, null), (UserApi) $receiver.get(Reflection.getOrCreateKotlinClass(UserApi.class), null, null), (AuthErrorManager) $receiver.get(Reflection.getOrCreateKotlinClass(AuthErrorManager.class), null, null));
    }

    NotificationRepositoryFactory() {
        // Arity 2, for the two Function2 arguments.
        super(2);
    }
}
