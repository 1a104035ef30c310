package com.evlalia.android.di;

import com.evlalia.android.data.persistance.AppVersionStore;

import kotlin.v.c.p;
import kotlin.v.d.l;
import kotlin.v.d.m;

final class QuaternaryStoreFactory extends m<AppVersionStore> implements p<k.a.c.l.a, k.a.c.i.a,
    AppVersionStore> {

  public static final QuaternaryStoreFactory INSTANCE = new QuaternaryStoreFactory();

  QuaternaryStoreFactory() {
    super(2);
  }

  @Override
  public final AppVersionStore invoke(k.a.c.l.a $receiver, k.a.c.i.a it) {
    l.e($receiver, "$receiver");
    l.e(it, "it");
    // Fourth and last in registration order. AppVersionStore is built from the same
    // receiver-derived value.
    return new AppVersionStore(k.a.a.b.b.b.b($receiver));
  }
}
