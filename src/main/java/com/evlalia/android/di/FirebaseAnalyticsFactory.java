package com.evlalia.android.di;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.v.c.p;
import kotlin.v.d.l;
import kotlin.v.d.m;

final class FirebaseAnalyticsFactory extends m<FirebaseAnalytics> implements
    p<k.a.c.l.a, k.a.c.i.a, FirebaseAnalytics> {

  public static final FirebaseAnalyticsFactory INSTANCE = new FirebaseAnalyticsFactory();

  FirebaseAnalyticsFactory() {
    super(2);
  }

  @Override
  public final FirebaseAnalytics invoke(k.a.c.l.a $receiver, k.a.c.i.a it) {
    l.e($receiver, "$receiver");
    l.e(it, "it");
    // The second argument is ignored. The instance comes from FirebaseAnalytics.getInstance rather
    // than from a constructor.
    return FirebaseAnalytics.getInstance(k.a.a.b.b.b.b($receiver));
  }
}
