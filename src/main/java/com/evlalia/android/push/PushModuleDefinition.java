/*
 * Koin module declaration run by PushIntentRouter when it builds its module. defineBindings adds
 * seven definitions to the module's root scope, each pairing a class and an optional qualifier
 * with a factory object. The push SharedPreferences feeds the sequence counter and the
 * seen-notification store. The counter and NotificationManagerCompat feed the Notifier. The
 * Notifier and the seen store feed the NotificationDeliverer.
 */
package com.evlalia.android.push;

import androidx.core.app.NotificationManagerCompat;
import androidx.work.PeriodicWorkRequest;

import android.content.SharedPreferences;

import com.evlalia.android.push.counter.SequenceCounter;
import com.evlalia.android.push.notify.Notifier;
import com.evlalia.android.push.seen.SeenNotificationStore;
import com.evlalia.android.push.data.service.NotificationDeliverer;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Definitions;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.definition.Properties;
import org.koin.core.module.Module;
import org.koin.core.module.ModuleKt;
import org.koin.core.qualifier.QualifierKt;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class PushModuleDefinition extends Lambda implements Function1 {
    public static final PushModuleDefinition INSTANCE = new PushModuleDefinition();

    // Registers every push dependency as a single definition.
    public final void defineBindings(Module receiver) {
        Definitions scopeKind = Definitions.INSTANCE;

        // The same Kind.Single value is reused for all seven definitions, so each factory runs at
        // most once per container and later lookups return the cached instance.
        Kind kind = Kind.Single;

        // The arguments are the root scope, the bound class, a qualifier where null means unnamed,
        // the factory, the kind, an empty list of secondary types, the options and empty
        // properties. With no secondary types, the instance is found only by its exact class and
        // not by a supertype.
        BeanDefinition<SharedPreferences> beanDefinition = new BeanDefinition<>(receiver.getRootScope(), Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, PreferencesFactory.INSTANCE, kind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());

        // Options(false, false, false) means the binding is not created at start and does not override.
        // Declaring a second binding of the same type and qualifier in the container is rejected.
        ModuleKt.addDefinition(receiver.getDefinitions(), beanDefinition);

        // Listing order does not fix creation order. Factories pull their dependencies on demand,
        // so NotifierFactory creates this manager if it does not exist yet.
        BeanDefinition<NotificationManagerCompat> beanDefinition1 = new BeanDefinition<>(receiver.getRootScope(), Reflection.getOrCreateKotlinClass(NotificationManagerCompat.class), null, NotificationManagerFactory.INSTANCE, kind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());

        ModuleKt.addDefinition(receiver.getDefinitions(), beanDefinition1);

        BeanDefinition<SequenceCounter> beanDefinition2 = new BeanDefinition<>(receiver.getRootScope(), Reflection.getOrCreateKotlinClass(SequenceCounter.class), null, SequenceStoreFactory.INSTANCE, kind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());

        ModuleKt.addDefinition(receiver.getDefinitions(), beanDefinition2);

        BeanDefinition<SeenNotificationStore> beanDefinition3 = new BeanDefinition<>(receiver.getRootScope(), Reflection.getOrCreateKotlinClass(SeenNotificationStore.class), null, ReceivedStoreFactory.INSTANCE, kind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());

        ModuleKt.addDefinition(receiver.getDefinitions(), beanDefinition3);

        BeanDefinition<Notifier> beanDefinition4 = new BeanDefinition<>(receiver.getRootScope(), Reflection.getOrCreateKotlinClass(Notifier.class), null, NotifierFactory.INSTANCE, kind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());

        ModuleKt.addDefinition(receiver.getDefinitions(), beanDefinition4);

        // The deliverer also needs AppPreferences, which is not registered here. Resolving it
        // therefore fails unless another loaded module binds that type.
        BeanDefinition<NotificationDeliverer> beanDefinition5 = new BeanDefinition<>(receiver.getRootScope(), Reflection.getOrCreateKotlinClass(NotificationDeliverer.class), null, NotificationServiceFactory.INSTANCE, kind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());

        ModuleKt.addDefinition(receiver.getDefinitions(), beanDefinition5);

        // This is the only qualified binding. A request must name "evlalia.broadcast.worker",
        // because an unqualified PeriodicWorkRequest lookup does not match it.
        BeanDefinition<PeriodicWorkRequest> beanDefinition6 = new BeanDefinition<>(receiver.getRootScope(), Reflection.getOrCreateKotlinClass(PeriodicWorkRequest.class), QualifierKt.named("evlalia.broadcast.worker"), WorkManagerFactory.INSTANCE, kind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());

        // Being a single, one request object is shared, so every caller that enqueues it gets the
        // same work id.
        ModuleKt.addDefinition(receiver.getDefinitions(), beanDefinition6);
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
