/*
 * Registers FirebaseAnalytics and FirebaseMessaging as singles in one Koin module, each built by
 * its own factory class. Unlike the definitions in the other definition classes here, both pass
 * true as the first Options flag, while the rest pass all false.
 */
package com.evlalia.android.di;

import com.google.firebase.analytics.FirebaseAnalytics;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Definitions;
import org.koin.core.module.Module;
import com.google.firebase.messaging.FirebaseMessaging;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Options;
import org.koin.core.definition.Properties;
import org.koin.core.module.ModuleKt;
import kotlin.collections.CollectionsKt;

final class FirebaseModuleDefinition extends Lambda implements Function1 {

  public static final FirebaseModuleDefinition INSTANCE = new FirebaseModuleDefinition();

  FirebaseModuleDefinition() {
    super(1);
  }

  public final void defineModule(Module $receiver) {
    Intrinsics.checkNotNullParameter($receiver, "$receiver");
    FirebaseAnalyticsFactory analyticsFactory = FirebaseAnalyticsFactory.INSTANCE;
    Definitions qualifier = Definitions.INSTANCE;
    Kind kind = Kind.Single;
    // Keyed on FirebaseAnalytics exactly, with no qualifier and no secondary types, so only
    // requests for that class resolve here.
    BeanDefinition analyticsDefinition = new BeanDefinition<>($receiver.getRootScope(),
        Reflection.getOrCreateKotlinClass(FirebaseAnalytics.class), null, analyticsFactory, kind, CollectionsKt.emptyList(), new Options(true, false, false), new Properties());
    ModuleKt.addDefinition($receiver.getDefinitions(), analyticsDefinition);

    FirebaseMessagingFactory messagingFactory = FirebaseMessagingFactory.INSTANCE;
    // Reuses the single kind set above; to make the two definitions differ, give this one its own
    // Kind.
    BeanDefinition messagingDefinition = new BeanDefinition<>($receiver.getRootScope(),
        Reflection.getOrCreateKotlinClass(FirebaseMessaging.class), null, messagingFactory, kind, CollectionsKt.emptyList(), new Options(true, false, false), new Properties());
    ModuleKt.addDefinition($receiver.getDefinitions(), messagingDefinition);
  }

  @Override
  public Object invoke(Object o) {
    // Casts the untyped argument and returns Unit, as a Function1 with no result must.
    defineModule((Module) o);
    return Unit.INSTANCE;
  }
}
