/*
 * Builds one Koin module from ActivityModuleDefinition when the class loads, and getModule hands
 * out that same module.
 */
package com.evlalia.android.di;

import org.koin.dsl.ModuleKt;
import org.koin.core.module.Module;

public final class ActivityModule {

  private static final Module module = ModuleKt.module(false, false,
      ActivityModuleDefinition.INSTANCE);

  public static final Module getModule() {
    return module;
  }
}
