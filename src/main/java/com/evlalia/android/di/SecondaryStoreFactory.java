/*
 * Koin definition function that builds a MemoryStore from the Android context Koin holds.
 * DataModuleDefinition registers it as a single, so one store is created on first request and
 * shared.
 */
package com.evlalia.android.di;

import com.evlalia.android.data.persistance.MemoryStore;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class SecondaryStoreFactory extends Lambda<MemoryStore> implements Function2<Scope,
    DefinitionParameters, MemoryStore> {

  public static final SecondaryStoreFactory INSTANCE = new SecondaryStoreFactory();

  SecondaryStoreFactory() {
    super(2);
  }

  @Override
  public final MemoryStore invoke(Scope $receiver, DefinitionParameters it) {
    Intrinsics.checkNotNullParameter($receiver, "$receiver");
    Intrinsics.checkNotNullParameter(it, "it");
    // Fails if Koin was started without an Android context.
    return new MemoryStore(ModuleExtKt.androidContext($receiver));
  }
}
