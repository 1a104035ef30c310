/*
 * Builds one Koin module from DataModuleDefinition when the class loads, and getModule hands out
 * that same module.
 */
package com.evlalia.android.di;

import org.koin.dsl.ModuleKt;
import org.koin.core.module.Module;

public final class DataModule {

  private static final Module module = ModuleKt.module(false, false,
      DataModuleDefinition.INSTANCE);

  public static final Module getModule() {
    return module;
  }
}
