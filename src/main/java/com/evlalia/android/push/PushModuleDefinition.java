package com.evlalia.android.push;

import androidx.core.app.NotificationManagerCompat;
import androidx.work.PeriodicWorkRequest;

import android.content.SharedPreferences;

import com.evlalia.android.push.counter.SequenceCounter;
import com.evlalia.android.push.notify.Notifier;
import com.evlalia.android.push.seen.SeenNotificationStore;
import com.evlalia.android.push.data.service.NotificationDeliverer;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.DefinitionFactory;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;
import org.koin.core.qualifier.QualifierKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Module body for PushIntentRouter's module. invoke casts its argument to Module, so any other
 * argument fails with ClassCastException.
 */
final class PushModuleDefinition extends Lambda implements Function1 {
    public static final PushModuleDefinition INSTANCE = new PushModuleDefinition();

    // Registers every push dependency as a single definition.
    public final void defineBindings(Module receiver) {
        DefinitionFactory scopeKind = DefinitionFactory.INSTANCE;

        // Every binding uses Kind.Single, so each type has one shared instance per Koin container.
        // The preferences, counter and seen store are therefore shared by all their consumers.
        Kind kind = Kind.Single;

        BeanDefinition<SharedPreferences> beanDefinition = new BeanDefinition<>(null, null, Reflection.b(SharedPreferences.class));

        beanDefinition.setDefinition(PreferencesFactory.INSTANCE);

        beanDefinition.setKind(kind);

        // Options(false, false) means the binding is not created at start and does not override.
        // Declaring a second binding of the same type and qualifier in the container is rejected.
        receiver.declareDefinition(beanDefinition, new Options(false, false));

        BeanDefinition<NotificationManagerCompat> beanDefinition1 = new BeanDefinition<>(null, null, Reflection.b(NotificationManagerCompat.class));

        beanDefinition1.setDefinition(NotificationManagerFactory.INSTANCE);

        beanDefinition1.setKind(kind);

        receiver.declareDefinition(beanDefinition1, new Options(false, false));

        BeanDefinition<SequenceCounter> beanDefinition2 = new BeanDefinition<>(null, null, Reflection.b(SequenceCounter.class));

        beanDefinition2.setDefinition(SequenceStoreFactory.INSTANCE);

        beanDefinition2.setKind(kind);

        receiver.declareDefinition(beanDefinition2, new Options(false, false));

        BeanDefinition<SeenNotificationStore> beanDefinition3 = new BeanDefinition<>(null, null, Reflection.b(SeenNotificationStore.class));

        beanDefinition3.setDefinition(ReceivedStoreFactory.INSTANCE);

        beanDefinition3.setKind(kind);

        receiver.declareDefinition(beanDefinition3, new Options(false, false));

        BeanDefinition<Notifier> beanDefinition4 = new BeanDefinition<>(null, null, Reflection.b(Notifier.class));

        beanDefinition4.setDefinition(NotifierFactory.INSTANCE);

        beanDefinition4.setKind(kind);

        receiver.declareDefinition(beanDefinition4, new Options(false, false));

        // The deliverer needs the seen store and notifier declared above, plus AppPreferences,
        // which this module does not declare.
        BeanDefinition<NotificationDeliverer> beanDefinition5 = new BeanDefinition<>(null, null, Reflection.b(NotificationDeliverer.class));

        beanDefinition5.setDefinition(NotificationServiceFactory.INSTANCE);

        beanDefinition5.setKind(kind);

        receiver.declareDefinition(beanDefinition5, new Options(false, false));

        // This is the only qualified binding. A request must name "evlalia.broadcast.worker",
        // because an unqualified PeriodicWorkRequest lookup does not match it.
        BeanDefinition<PeriodicWorkRequest> beanDefinition6 = new BeanDefinition<>(QualifierKt.named("evlalia.broadcast.worker"), null, Reflection.b(PeriodicWorkRequest.class));

        beanDefinition6.setDefinition(WorkManagerFactory.INSTANCE);

        beanDefinition6.setKind(kind);

        receiver.declareDefinition(beanDefinition6, new Options(false, false));
    }

    PushModuleDefinition() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        defineBindings((Module) obj);
        return Unit.INSTANCE;
    }
}
