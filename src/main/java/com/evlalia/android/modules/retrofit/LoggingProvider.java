/*
 * Exposes a factory that builds an OkHttp logging interceptor whose level follows the useNetLog
 * build flag: BODY logs request and response headers and bodies, and NONE logs nothing.
 */
package com.evlalia.android.modules.retrofit;

import com.evlalia.android.BuildConfig;

import kotlin.jvm.internal.Intrinsics;
import org.koin.core.scope.Scope;
import okhttp3.logging.HttpLoggingInterceptor;
import com.source.bricks.factory.Factory;

public final class LoggingProvider {

  private static final Factory<Scope, HttpLoggingInterceptor> loggingInterceptor = new Factory<Scope, HttpLoggingInterceptor>() {
    @Override
    public final HttpLoggingInterceptor a(Scope scope) {
      HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
      Boolean useNetLog = BuildConfig.useNetLog;
      // The flag is a boxed Boolean, so it is checked for null before it is unboxed in the level
      // choice below.
      Intrinsics.checkNotNullExpressionValue(useNetLog, "BuildConfig.useNetLog");
      interceptor.setLevel(useNetLog ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
      return interceptor;
    }
  };

  public static final Factory<Scope, HttpLoggingInterceptor> getLoggingInterceptor() {
    return loggingInterceptor;
  }
}
