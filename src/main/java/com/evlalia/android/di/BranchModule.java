package com.evlalia.android.di;

public final class BranchModule {

  /**
   * Its definitions are registered by BranchModuleDefinition.defineModule.
   */
  private static final k.a.c.h.a module = k.a.d.a.b(false, false,
      BranchModuleDefinition.INSTANCE, 3, null);

  public static final k.a.c.h.a getModule() {
    return module;
  }
}
