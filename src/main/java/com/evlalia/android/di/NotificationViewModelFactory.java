/*
 * Koin factory for NotificationViewModel, registered by ModuleConfigurator as Kind.Factory, so
 * invoke runs against the calling scope on each request.
 */
package com.evlalia.android.di;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class NotificationViewModelFactory extends Lambda<com.evlalia.android.notification.ui.NotificationViewModel> implements Function2<Scope, DefinitionParameters, com.evlalia.android.notification.ui.NotificationViewModel> {
    public static final NotificationViewModelFactory INSTANCE = new NotificationViewModelFactory();

    NotificationViewModelFactory() {
        super(2);
    }

    @Override
    public final com.evlalia.android.notification.ui.NotificationViewModel invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // Only NotificationRemoteSource is resolved, without a qualifier; the remaining
        // constructor arguments are fixed values, so nothing else about the view model depends on
        // scope contents.
        return new com.evlalia.android.notification.ui.NotificationViewModel((com.evlalia.android.notification.data.NotificationRemoteSource) receiver.get(Reflection.getOrCreateKotlinClass(com.evlalia.android.notification.data.NotificationRemoteSource.class), null, null), null, 2, null);
    }
}
