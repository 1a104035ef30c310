package com.evlalia.android.di;

import com.evlalia.android.data.persistance.ActivityLearningStore;

import kotlin.v.c.p;
import kotlin.v.d.l;
import kotlin.v.d.m;

final class PrimaryStoreFactory extends m<ActivityLearningStore> implements p<k.a.c.l.a,
    k.a.c.i.a, ActivityLearningStore> {

  public static final PrimaryStoreFactory INSTANCE = new PrimaryStoreFactory();

  PrimaryStoreFactory() {
    super(2);
  }

  @Override
  public final ActivityLearningStore invoke(k.a.c.l.a $receiver, k.a.c.i.a it) {
    l.e($receiver, "$receiver");
    l.e(it, "it");
    // Registered first in DataModuleDefinition. The Primary to Quaternary names follow that
    // registration order, not the store types.
    return new ActivityLearningStore(k.a.a.b.b.b.b($receiver));
  }
}
