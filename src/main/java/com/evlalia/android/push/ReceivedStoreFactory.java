/*
 * Koin factory for the SeenNotificationStore binding. It resolves the unnamed SharedPreferences
 * that PushModuleDefinition supplies through PreferencesFactory and wraps it in a
 * PreferenceSeenNotificationStore.
 */
package com.evlalia.android.push;

import android.content.SharedPreferences;

import com.evlalia.android.push.seen.PreferenceSeenNotificationStore;
import com.evlalia.android.push.seen.SeenNotificationStore;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class ReceivedStoreFactory extends Lambda<SeenNotificationStore>
        implements Function2<Scope, DefinitionParameters, SeenNotificationStore> {
    public static final ReceivedStoreFactory INSTANCE = new ReceivedStoreFactory();

    @Override
    public final SeenNotificationStore invoke(Scope receiver, DefinitionParameters it) {
        // The store is itself registered as a single, so every NotificationDeliverer built in one
        // container receives this same instance.
        return (SeenNotificationStore) new PreferenceSeenNotificationStore(

                (SharedPreferences) receiver.get(Reflection.getOrCreateKotlinClass(SharedPreferences.class), null,
                        null));
    }

    ReceivedStoreFactory() {
        super(2);
    }
}
