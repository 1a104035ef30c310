package com.evlalia.android.di;

import com.evlalia.android.data.persistance.ColdStartKey;

import kotlin.v.c.p;
import kotlin.v.d.l;
import kotlin.v.d.m;

final class TertiaryStoreFactory extends m<ColdStartKey> implements p<k.a.c.l.a, k.a.c.i.a,
    ColdStartKey> {

  public static final TertiaryStoreFactory INSTANCE = new TertiaryStoreFactory();

  TertiaryStoreFactory() {
    super(2);
  }

  @Override
  public final ColdStartKey invoke(k.a.c.l.a $receiver, k.a.c.i.a it) {
    l.e($receiver, "$receiver");
    l.e(it, "it");
    // Third in registration order. ColdStartKey is built like the other stores, from the receiver.
    return new ColdStartKey(k.a.a.b.b.b.b($receiver));
  }
}
