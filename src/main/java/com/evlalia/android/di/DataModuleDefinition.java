package com.evlalia.android.di;

import com.evlalia.android.data.persistance.ActivityLearningStore;
import com.evlalia.android.data.persistance.AppVersionStore;
import com.evlalia.android.data.persistance.ColdStartKey;
import com.evlalia.android.data.persistance.MemoryStore;

import kotlin.q;
import kotlin.v.c.l;
import kotlin.v.d.c0;
import kotlin.v.d.m;

final class DataModuleDefinition extends m implements l {

  public static final DataModuleDefinition INSTANCE = new DataModuleDefinition();

  DataModuleDefinition() {
    super(1);
  }

  /**
   * Registers the four stores in Primary to Quaternary order. All use the one kind value declared
   * below and false, false flags.
   */
  public final void defineModule(k.a.c.h.a $receiver) {
    kotlin.v.d.l.e($receiver, "$receiver");
    PrimaryStoreFactory primaryStoreFactory = PrimaryStoreFactory.INSTANCE;
    k.a.c.e.c qualifier = k.a.c.e.c.a;
    k.a.c.e.d_2 kind = k.a.c.e.d_2.Single;
    k.a.c.e.b activityLearningStoreDefinition = new k.a.c.e.b<>(null, null,
        c0.b(ActivityLearningStore.class));
    activityLearningStoreDefinition.n(primaryStoreFactory);
    activityLearningStoreDefinition.o(kind);
    // A new store needs its own factory class and the same four steps: factory, definition for its
    // class, kind, then registration.
    $receiver.a(activityLearningStoreDefinition, new k.a.c.e.e_2(false, false));

    SecondaryStoreFactory secondaryStoreFactory = SecondaryStoreFactory.INSTANCE;
    k.a.c.e.b memoryStoreDefinition = new k.a.c.e.b<>(null, null,
        c0.b(MemoryStore.class));
    memoryStoreDefinition.n(secondaryStoreFactory);
    memoryStoreDefinition.o(kind);
    $receiver.a(memoryStoreDefinition, new k.a.c.e.e_2(false, false));

    TertiaryStoreFactory tertiaryStoreFactory = TertiaryStoreFactory.INSTANCE;
    k.a.c.e.b coldStartKeyDefinition = new k.a.c.e.b<>(null, null,
        c0.b(ColdStartKey.class));
    coldStartKeyDefinition.n(tertiaryStoreFactory);
    coldStartKeyDefinition.o(kind);
    $receiver.a(coldStartKeyDefinition, new k.a.c.e.e_2(false, false));

    QuaternaryStoreFactory quaternaryStoreFactory = QuaternaryStoreFactory.INSTANCE;
    k.a.c.e.b appVersionStoreDefinition = new k.a.c.e.b<>(null, null,
        c0.b(AppVersionStore.class));
    appVersionStoreDefinition.n(quaternaryStoreFactory);
    appVersionStoreDefinition.o(kind);
    $receiver.a(appVersionStoreDefinition, new k.a.c.e.e_2(false, false));
  }

  @Override
  public Object invoke(Object o) {
    defineModule((k.a.c.h.a) o);
    return q.a;
  }
}
