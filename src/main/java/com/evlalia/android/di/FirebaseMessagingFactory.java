/*
 * Koin definition function that supplies FirebaseMessaging by passing the resolving scope to the
 * factory exposed by FirebaseMessagingProvider, which decides how the instance is obtained.
 */
package com.evlalia.android.di;

import com.evlalia.android.injection.firebase.FirebaseMessagingProvider;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;
import com.google.firebase.messaging.FirebaseMessaging;

final class FirebaseMessagingFactory extends Lambda<FirebaseMessaging> implements
    Function2<Scope, DefinitionParameters, FirebaseMessaging> {

  public static final FirebaseMessagingFactory INSTANCE = new FirebaseMessagingFactory();

  FirebaseMessagingFactory() {
    super(2);
  }

  @Override
  public final FirebaseMessaging invoke(Scope $receiver, DefinitionParameters it) {
    Intrinsics.checkNotNullParameter($receiver, "$receiver");
    // The definition parameters must be non-null but are never read; the scope is the only input
    // passed on.
    Intrinsics.checkNotNullParameter(it, "it");
    return FirebaseMessagingProvider.getMessagingFactory().a($receiver);
  }
}
