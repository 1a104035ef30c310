package com.evlalia.android.modules.appinit;

import com.evlalia.android.base.InstallStateHolder;

import k.a.a.b.b.b;

public final class AppBaseProvider {

  private static final f.g.a.c.a<k.a.c.l.a, InstallStateHolder> appBase = new f.g.a.c.a<k.a.c.l.a, InstallStateHolder>() {
    @Override
    public final InstallStateHolder a(k.a.c.l.a scope) {
      InstallStateHolder installStateHolder = new InstallStateHolder();
      // The install check is started before the holder is handed out, so no caller receives an
      // unstarted holder.
      installStateHolder.startInstallCheck(b.b(scope));
      return installStateHolder;
    }
  };

  public static final f.g.a.c.a<k.a.c.l.a, InstallStateHolder> getAppBase() {
    return appBase;
  }
}
