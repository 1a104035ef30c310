/*
 * Koin factory for the Notifier binding. It builds a ChannelNotifier from the Android context plus
 * the SequenceCounter and NotificationManagerCompat resolved from the same scope.
 */
package com.evlalia.android.push;

import androidx.core.app.NotificationManagerCompat;

import com.evlalia.android.push.counter.SequenceCounter;
import com.evlalia.android.push.notify.ChannelNotifier;
import com.evlalia.android.push.notify.Notifier;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class NotifierFactory extends Lambda<Notifier>
        implements Function2<Scope, DefinitionParameters, Notifier> {
    public static final NotifierFactory INSTANCE = new NotifierFactory();

    @Override
    public final Notifier invoke(Scope receiver, DefinitionParameters it) {
        // Both collaborators are singles in PushModuleDefinition, so the Notifier reuses the very
        // counter and manager instances that any other lookup in the container receives. The
        // counter is created by SequenceStoreFactory over the push preferences.
        return (Notifier) new ChannelNotifier(

                ModuleExtKt.androidContext(receiver),


                (SequenceCounter) receiver.get(Reflection.getOrCreateKotlinClass(SequenceCounter.class), null, null), (NotificationManagerCompat)
                receiver.get(Reflection.getOrCreateKotlinClass(NotificationManagerCompat.class), null, null));
    }

    NotifierFactory() {
        super(2);
    }
}
