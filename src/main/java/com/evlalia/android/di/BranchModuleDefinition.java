package com.evlalia.android.di;

import kotlin.q;
import kotlin.v.c.l;
import kotlin.v.d.c0;
import kotlin.v.d.m;

final class BranchModuleDefinition extends m implements l {

  public static final BranchModuleDefinition INSTANCE = new BranchModuleDefinition();

  BranchModuleDefinition() {
    super(1);
  }

  /**
   * Registers the Branch and Amplitude definitions, both with the Single kind and false, false
   * flags, unlike FirebaseModuleDefinition, which passes true first.
   */
  public final void defineModule(k.a.c.h.a $receiver) {
    kotlin.v.d.l.e($receiver, "$receiver");
    BranchFactory branchFactory = BranchFactory.INSTANCE;
    k.a.c.e.c qualifier = k.a.c.e.c.a;
    k.a.c.e.d_2 kind = k.a.c.e.d_2.Single;
    k.a.c.e.b branchDefinition = new k.a.c.e.b<>(null, null,
        c0.b(io.branch.referral.b.class));
    branchDefinition.n(branchFactory);
    branchDefinition.o(kind);
    $receiver.a(branchDefinition, new k.a.c.e.e_2(false, false));

    // Reuses the kind value set up for the Branch definition.
    AmplitudeFactory amplitudeFactory = AmplitudeFactory.INSTANCE;
    k.a.c.e.b amplitudeDefinition = new k.a.c.e.b<>(null, null,
        c0.b(com.amplitude.api.c.class));
    amplitudeDefinition.n(amplitudeFactory);
    amplitudeDefinition.o(kind);
    $receiver.a(amplitudeDefinition, new k.a.c.e.e_2(false, false));
  }

  @Override
  public Object invoke(Object o) {
    // Any argument that is not a k.a.c.h.a throws ClassCastException here.
    defineModule((k.a.c.h.a) o);
    return q.a;
  }
}
