/*
 * Koin definition function that returns the FirebaseAnalytics instance for the Android context
 * Koin was started with. FirebaseAnalytics.getInstance returns one process-wide object, which fits
 * the single definition in FirebaseModuleDefinition.
 */
package com.evlalia.android.di;

import com.google.firebase.analytics.FirebaseAnalytics;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class FirebaseAnalyticsFactory extends Lambda<FirebaseAnalytics> implements
    Function2<Scope, DefinitionParameters, FirebaseAnalytics> {

  public static final FirebaseAnalyticsFactory INSTANCE = new FirebaseAnalyticsFactory();

  FirebaseAnalyticsFactory() {
    super(2);
  }

  @Override
  public final FirebaseAnalytics invoke(Scope $receiver, DefinitionParameters it) {
    Intrinsics.checkNotNullParameter($receiver, "$receiver");
    Intrinsics.checkNotNullParameter(it, "it");
    // Throws if Koin was started without an Android context.
    return FirebaseAnalytics.getInstance(ModuleExtKt.androidContext($receiver));
  }
}
