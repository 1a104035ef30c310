/*
 * Exposes a factory that, given a Koin scope, makes an InstallStateHolder and starts its install
 * check with the scope's Android context before returning it. Callers therefore never receive a
 * holder whose check has not begun.
 */
package com.evlalia.android.modules.appinit;

import com.evlalia.android.base.InstallStateHolder;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.scope.Scope;
import com.source.bricks.factory.Factory;

public final class AppBaseProvider {

  private static final Factory<Scope, InstallStateHolder> appBase = new Factory<Scope, InstallStateHolder>() {
    @Override
    public final InstallStateHolder a(Scope scope) {
      InstallStateHolder installStateHolder = new InstallStateHolder();
      installStateHolder.startInstallCheck(ModuleExtKt.androidContext(scope));
      return installStateHolder;
    }
  };

  public static final Factory<Scope, InstallStateHolder> getAppBase() {
    return appBase;
  }
}
