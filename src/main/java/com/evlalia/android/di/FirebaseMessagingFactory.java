package com.evlalia.android.di;

import com.evlalia.android.injection.firebase.FirebaseMessagingProvider;

import kotlin.v.c.p;
import kotlin.v.d.l;
import kotlin.v.d.m;

final class FirebaseMessagingFactory extends m<com.google.firebase.messaging.a> implements
    p<k.a.c.l.a, k.a.c.i.a, com.google.firebase.messaging.a> {

  public static final FirebaseMessagingFactory INSTANCE = new FirebaseMessagingFactory();

  FirebaseMessagingFactory() {
    super(2);
  }

  @Override
  public final com.google.firebase.messaging.a invoke(k.a.c.l.a $receiver, k.a.c.i.a it) {
    l.e($receiver, "$receiver");
    l.e(it, "it");
    // The second argument is ignored. Construction is left to FirebaseMessagingProvider's factory,
    // so that provider decides how the instance is built.
    return FirebaseMessagingProvider.getMessagingFactory().a($receiver);
  }
}
