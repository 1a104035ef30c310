package com.evlalia.android.di;

import com.evlalia.android.data.persistance.MemoryStore;

import kotlin.v.c.p;
import kotlin.v.d.l;
import kotlin.v.d.m;

final class SecondaryStoreFactory extends m<MemoryStore> implements p<k.a.c.l.a,
    k.a.c.i.a, MemoryStore> {

  public static final SecondaryStoreFactory INSTANCE = new SecondaryStoreFactory();

  SecondaryStoreFactory() {
    super(2);
  }

  @Override
  public final MemoryStore invoke(k.a.c.l.a $receiver, k.a.c.i.a it) {
    l.e($receiver, "$receiver");
    l.e(it, "it");
    // Second in DataModuleDefinition's order. It builds MemoryStore from the same receiver-derived
    // argument as the other stores.
    return new MemoryStore(k.a.a.b.b.b.b($receiver));
  }
}
