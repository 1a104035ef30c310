package com.evlalia.android.di;

public final class FirebaseModule {

  /**
   * Its definitions are registered by FirebaseModuleDefinition.defineModule.
   */
  private static final k.a.c.h.a module = k.a.d.a.b(false, false,
      FirebaseModuleDefinition.INSTANCE, 3, null);

  public static final k.a.c.h.a getModule() {
    return module;
  }
}
