/*
 * Gathers eight Koin modules, covering push routing, Firebase, the app, activities, core, data and
 * Branch, into one static array built when the class loads; getModules returns that same array on
 * every call.
 */
package com.evlalia.android.di;

import com.evlalia.android.push.PushIntentRouter;

import org.koin.core.module.Module;

public final class ModuleRegistry {

  private static final Module[] modules = {
      PushIntentRouter.getModule(),
      FirebaseModule.getModule(),
      AppModuleKt.getAppModule(),
      AppModule.getModule(),
      ActivityModule.getModule(),
      CoreModule.getModule(),
      DataModule.getModule(),
      BranchModule.getModule()
  };

  public static final Module[] getModules() {
    return modules;
  }
}
