/*
 * Koin definition function that builds an ActivityLearningStore from the Android context Koin was
 * started with. DataModuleDefinition registers it as a single, so this runs on the first request
 * and the store is shared afterwards.
 */
package com.evlalia.android.di;

import com.evlalia.android.data.persistance.ActivityLearningStore;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class PrimaryStoreFactory extends Lambda<ActivityLearningStore> implements Function2<Scope,
    DefinitionParameters, ActivityLearningStore> {

  public static final PrimaryStoreFactory INSTANCE = new PrimaryStoreFactory();

  PrimaryStoreFactory() {
    super(2);
  }

  @Override
  public final ActivityLearningStore invoke(Scope $receiver, DefinitionParameters it) {
    Intrinsics.checkNotNullParameter($receiver, "$receiver");
    Intrinsics.checkNotNullParameter(it, "it");
    // Fails if no Android context was supplied to Koin.
    return new ActivityLearningStore(ModuleExtKt.androidContext($receiver));
  }
}
