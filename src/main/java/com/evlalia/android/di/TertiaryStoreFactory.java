/*
 * Koin definition function that builds a ColdStartKey from the Android context Koin holds. It is
 * registered as a single in DataModuleDefinition, so one instance is made on first request and
 * reused.
 */
package com.evlalia.android.di;

import com.evlalia.android.data.persistance.ColdStartKey;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class TertiaryStoreFactory extends Lambda<ColdStartKey> implements Function2<Scope, DefinitionParameters,
    ColdStartKey> {

  public static final TertiaryStoreFactory INSTANCE = new TertiaryStoreFactory();

  TertiaryStoreFactory() {
    super(2);
  }

  @Override
  public final ColdStartKey invoke(Scope $receiver, DefinitionParameters it) {
    Intrinsics.checkNotNullParameter($receiver, "$receiver");
    Intrinsics.checkNotNullParameter(it, "it");
    // Fails if Koin was started without an Android context.
    return new ColdStartKey(ModuleExtKt.androidContext($receiver));
  }
}
