package com.evlalia.android.di;

public final class ActivityModule {

  /**
   * Its definitions are registered by ActivityModuleDefinition.defineModule.
   */
  private static final k.a.c.h.a module = k.a.d.a.b(false, false,
      ActivityModuleDefinition.INSTANCE, 3, null);

  public static final k.a.c.h.a getModule() {
    return module;
  }
}
