package com.evlalia.android.di;

public final class DataModule {

  /**
   * Its definitions are registered by DataModuleDefinition.defineModule.
   */
  private static final k.a.c.h.a module = k.a.d.a.b(false, false,
      DataModuleDefinition.INSTANCE, 3, null);

  public static final k.a.c.h.a getModule() {
    return module;
  }
}
