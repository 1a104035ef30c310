/*
 * Builds one Koin module from FirebaseModuleDefinition when the class loads, and getModule hands
 * out that same module.
 */
package com.evlalia.android.di;

import org.koin.dsl.ModuleKt;
import org.koin.core.module.Module;

public final class FirebaseModule {

  private static final Module module = ModuleKt.module(false, false,
      FirebaseModuleDefinition.INSTANCE);

  public static final Module getModule() {
    return module;
  }
}
