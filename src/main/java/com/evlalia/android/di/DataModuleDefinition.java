/*
 * Registers four persistence objects in one Koin module, all as singles: ActivityLearningStore,
 * MemoryStore, ColdStartKey and AppVersionStore. Each is built by its own factory class on first
 * request and reused afterwards. Every one of those factories needs only the Android context, so
 * none of these definitions depends on another.
 */
package com.evlalia.android.di;

import com.evlalia.android.data.persistance.ActivityLearningStore;
import com.evlalia.android.data.persistance.AppVersionStore;
import com.evlalia.android.data.persistance.ColdStartKey;
import com.evlalia.android.data.persistance.MemoryStore;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Definitions;
import org.koin.core.module.Module;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Options;
import org.koin.core.definition.Properties;
import org.koin.core.module.ModuleKt;
import kotlin.collections.CollectionsKt;

final class DataModuleDefinition extends Lambda implements Function1 {

  public static final DataModuleDefinition INSTANCE = new DataModuleDefinition();

  DataModuleDefinition() {
    super(1);
  }

  public final void defineModule(Module $receiver) {
    Intrinsics.checkNotNullParameter($receiver, "$receiver");
    PrimaryStoreFactory primaryStoreFactory = PrimaryStoreFactory.INSTANCE;
    Definitions qualifier = Definitions.INSTANCE;
    // One kind variable serves all four definitions, so changing it here turns every store from
    // shared to per-request at once.
    Kind kind = Kind.Single;
    BeanDefinition activityLearningStoreDefinition = new BeanDefinition<>($receiver.getRootScope(),
        Reflection.getOrCreateKotlinClass(ActivityLearningStore.class), null, primaryStoreFactory, kind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
    // A new store needs its own factory class and the same steps: factory, definition for its
    // class with the kind, then registration.
    ModuleKt.addDefinition($receiver.getDefinitions(), activityLearningStoreDefinition);

    // Keyed on MemoryStore exactly, with no qualifier, so only a request for that class with no
    // name resolves to it.
    SecondaryStoreFactory secondaryStoreFactory = SecondaryStoreFactory.INSTANCE;
    BeanDefinition memoryStoreDefinition = new BeanDefinition<>($receiver.getRootScope(),
        Reflection.getOrCreateKotlinClass(MemoryStore.class), null, secondaryStoreFactory, kind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
    ModuleKt.addDefinition($receiver.getDefinitions(), memoryStoreDefinition);

    TertiaryStoreFactory tertiaryStoreFactory = TertiaryStoreFactory.INSTANCE;
    // ColdStartKey is registered like the stores around it, so a single instance is shared by
    // every component that requests it.
    BeanDefinition coldStartKeyDefinition = new BeanDefinition<>($receiver.getRootScope(),
        Reflection.getOrCreateKotlinClass(ColdStartKey.class), null, tertiaryStoreFactory, kind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
    ModuleKt.addDefinition($receiver.getDefinitions(), coldStartKeyDefinition);

    QuaternaryStoreFactory quaternaryStoreFactory = QuaternaryStoreFactory.INSTANCE;
    BeanDefinition appVersionStoreDefinition = new BeanDefinition<>($receiver.getRootScope(),
        Reflection.getOrCreateKotlinClass(AppVersionStore.class), null, quaternaryStoreFactory, kind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
    ModuleKt.addDefinition($receiver.getDefinitions(), appVersionStoreDefinition);
  }

  @Override
  public Object invoke(Object o) {
    // Koin's module builder calls invoke with the module under construction; the cast passes it on
    // to defineModule, and Unit is returned as a no-result lambda must.
    defineModule((Module) o);
    return Unit.INSTANCE;
  }
}
