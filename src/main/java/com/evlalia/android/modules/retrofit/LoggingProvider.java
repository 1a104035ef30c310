package com.evlalia.android.modules.retrofit;

import com.evlalia.android.BuildConfig;

import kotlin.v.d.l;

public final class LoggingProvider {

  private static final f.g.a.c.a<k.a.c.l.a, i.j0.a> loggingInterceptor = new f.g.a.c.a<k.a.c.l.a, i.j0.a>() {
    @Override
    public final i.j0.a a(k.a.c.l.a scope) {
      i.j0.a interceptor = new i.j0.a(null, 1, null);
      // useNetLog is a boxed Boolean. The conditional below unboxes it, so a null value would
      // throw NullPointerException.
      Boolean useNetLog = BuildConfig.useNetLog;
      l.d(useNetLog, "BuildConfig.useNetLog");
      // BODY only when useNetLog is true, otherwise NONE.
      interceptor.b(useNetLog ? i.j0.a.a_2.BODY : i.j0.a.a_2.NONE);
      return interceptor;
    }
  };

  public static final f.g.a.c.a<k.a.c.l.a, i.j0.a> getLoggingInterceptor() {
    return loggingInterceptor;
  }
}
