/*
 * Koin definition function that builds an AppVersionStore from the Android context Koin holds.
 * Because DataModuleDefinition registers it as a single, one store is made on first request and
 * reused.
 */
package com.evlalia.android.di;

import com.evlalia.android.data.persistance.AppVersionStore;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class QuaternaryStoreFactory extends Lambda<AppVersionStore> implements Function2<Scope, DefinitionParameters,
    AppVersionStore> {

  public static final QuaternaryStoreFactory INSTANCE = new QuaternaryStoreFactory();

  QuaternaryStoreFactory() {
    super(2);
  }

  @Override
  public final AppVersionStore invoke(Scope $receiver, DefinitionParameters it) {
    Intrinsics.checkNotNullParameter($receiver, "$receiver");
    Intrinsics.checkNotNullParameter(it, "it");
    // Requires Koin to have been given an Android context at start.
    return new AppVersionStore(ModuleExtKt.androidContext($receiver));
  }
}
