package com.evlalia.android.di;

import com.evlalia.android.amplitude.BranchInitializer;

import kotlin.v.c.p;
import kotlin.v.d.l;
import kotlin.v.d.m;

final class BranchFactory extends m<io.branch.referral.b> implements p<k.a.c.l.a,
    k.a.c.i.a, io.branch.referral.b> {

  public static final BranchFactory INSTANCE = new BranchFactory();

  BranchFactory() {
    // 2 matches the two parameters of invoke.
    super(2);
  }

  @Override
  public final io.branch.referral.b invoke(k.a.c.l.a $receiver, k.a.c.i.a it) {
    l.e($receiver, "$receiver");
    l.e(it, "it");
    // The second argument is ignored. Construction is left to BranchInitializer's factory, applied
    // to the receiver.
    return BranchInitializer.getBranchFactory().a($receiver);
  }
}
