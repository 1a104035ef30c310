package com.evlalia.android.di;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.q;
import kotlin.v.c.l;
import kotlin.v.d.c0;
import kotlin.v.d.m;

final class FirebaseModuleDefinition extends m implements l {

  public static final FirebaseModuleDefinition INSTANCE = new FirebaseModuleDefinition();

  FirebaseModuleDefinition() {
    super(1);
  }

  /**
   * Both Firebase definitions pass true as the first flag, where every other module here passes
   * false. A definition added to this module should match.
   */
  public final void defineModule(k.a.c.h.a $receiver) {
    kotlin.v.d.l.e($receiver, "$receiver");
    FirebaseAnalyticsFactory analyticsFactory = FirebaseAnalyticsFactory.INSTANCE;
    k.a.c.e.c qualifier = k.a.c.e.c.a;
    k.a.c.e.d_2 kind = k.a.c.e.d_2.Single;
    k.a.c.e.b analyticsDefinition = new k.a.c.e.b<>(null, null,
        c0.b(FirebaseAnalytics.class));
    analyticsDefinition.n(analyticsFactory);
    analyticsDefinition.o(kind);
    $receiver.a(analyticsDefinition, new k.a.c.e.e_2(true, false));

    FirebaseMessagingFactory messagingFactory = FirebaseMessagingFactory.INSTANCE;
    k.a.c.e.b messagingDefinition = new k.a.c.e.b<>(null, null,
        c0.b(com.google.firebase.messaging.a.class));
    messagingDefinition.n(messagingFactory);
    // Reuses the Single kind chosen for the analytics definition.
    messagingDefinition.o(kind);
    $receiver.a(messagingDefinition, new k.a.c.e.e_2(true, false));
  }

  @Override
  public Object invoke(Object o) {
    defineModule((k.a.c.h.a) o);
    return q.a;
  }
}
