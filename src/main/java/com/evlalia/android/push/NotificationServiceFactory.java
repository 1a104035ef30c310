/*
 * Builds the NotificationDeliverer binding. It resolves AppPreferences, SeenNotificationStore and
 * Notifier from the same scope and adds an IntentFactoryFunction bound to that scope. Every lookup
 * is unqualified and so matches unnamed bindings. PushModuleDefinition supplies the store and the
 * Notifier but not AppPreferences, so another loaded module must bind it or this factory fails.
 */
package com.evlalia.android.push;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.push.notify.Notifier;
import com.evlalia.android.push.seen.SeenNotificationStore;
import com.evlalia.android.push.data.service.NotificationDeliverer;
import com.evlalia.android.push.data.service.NotificationDelivererImpl;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class NotificationServiceFactory extends Lambda<NotificationDeliverer>
        implements Function2<Scope, DefinitionParameters, NotificationDeliverer> {
    public static final NotificationServiceFactory INSTANCE = new NotificationServiceFactory();

    @Override
    public final NotificationDeliverer invoke(Scope scope, DefinitionParameters it) {
        // Resolving Notifier here may in turn create ChannelNotifier, SequenceCounter and
        // NotificationManagerCompat on first use.
        return (NotificationDeliverer) new NotificationDelivererImpl(

                (AppPreferences) scope.get(Reflection.getOrCreateKotlinClass(AppPreferences.class), null,
                        null),

                (SeenNotificationStore) scope.get(Reflection.getOrCreateKotlinClass(SeenNotificationStore.class), null,
                        null),

                (Notifier) scope.get(Reflection.getOrCreateKotlinClass(Notifier.class), null,
                        null),

                new IntentFactoryFunction(scope));
    }

    NotificationServiceFactory() {
        super(2);
    }
}
