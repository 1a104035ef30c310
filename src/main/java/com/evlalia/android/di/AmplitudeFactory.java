package com.evlalia.android.di;

import com.evlalia.android.amplitude.AmplitudeConfigurationKt;

import kotlin.v.c.p;
import kotlin.v.d.l;
import kotlin.v.d.m;

final class AmplitudeFactory extends m<com.amplitude.api.c> implements
    p<k.a.c.l.a, k.a.c.i.a, com.amplitude.api.c> {

  public static final AmplitudeFactory INSTANCE = new AmplitudeFactory();

  AmplitudeFactory() {
    // 2 matches the two parameters of invoke.
    super(2);
  }

  @Override
  public final com.amplitude.api.c invoke(k.a.c.l.a $receiver, k.a.c.i.a it) {
    l.e($receiver, "$receiver");
    l.e(it, "it");
    // The second argument is ignored. Construction is left to AmplitudeConfigurationKt's factory,
    // applied to the receiver.
    return AmplitudeConfigurationKt.getAmplitudeFactory().a($receiver);
  }
}
