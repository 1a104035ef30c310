/*
 * Koin factory for NotificationManagerCompat, built from the Android context held by the scope.
 * PushModuleDefinition registers the shared INSTANCE as a single, so one manager serves a whole
 * container.
 */
package com.evlalia.android.push;

import androidx.core.app.NotificationManagerCompat;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class NotificationManagerFactory extends Lambda<NotificationManagerCompat>
        implements Function2<Scope, DefinitionParameters, NotificationManagerCompat> {
    public static final NotificationManagerFactory INSTANCE = new NotificationManagerFactory();

    @Override
    public final NotificationManagerCompat invoke(Scope receiver, DefinitionParameters it) {
        NotificationManagerCompat from = NotificationManagerCompat.from(ModuleExtKt.androidContext(receiver));

        return from;
    }

    NotificationManagerFactory() {
        super(2);
    }
}
