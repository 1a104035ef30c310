/*
 * Exposes a factory that builds the Retrofit client. It picks a base URL from the useStage build
 * flag, takes the OkHttpClient and Gson from the Koin scope, and installs the null-safe converter
 * ahead of Gson's.
 */
package com.evlalia.android.modules.retrofit;

import com.google.gson.Gson;
import com.evlalia.android.BuildConfig;
import com.evlalia.android.R;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.scope.Scope;
import com.source.bricks.factory.Factory;

public final class RetrofitProvider {

  private static final Factory<Scope, Retrofit> retrofit = new Factory<Scope, Retrofit>() {
    @Override
    public final Retrofit a(Scope scope) {
      String url;
      Boolean useStage = BuildConfig.useStage;
      Intrinsics.checkNotNullExpressionValue(useStage, "BuildConfig.useStage");
      if (useStage) {
        url = "https://api-staging.service.example/";
      } else {
        // Read through the Android context, so this path fails if Koin has none.
        url = ModuleExtKt.androidContext(scope).getString(R.string.api_url);
        Intrinsics.checkNotNullExpressionValue(url, "androidContext().getString(R.string.api_url)");
      }
      // Retrofit rejects a base URL whose path does not end in a slash, so the api_url resource
      // must end with one. The null-safe factory is added first because Retrofit asks converter
      // factories in order, so empty bodies become null before Gson sees them.
      return new Retrofit.Builder()
          .baseUrl(url)
          .client((OkHttpClient) scope.get(Reflection.getOrCreateKotlinClass(OkHttpClient.class), null, null))
          .addConverterFactory(new NullSafeConverterFactory())
          .addConverterFactory(GsonConverterFactory.create((Gson) scope.get(Reflection.getOrCreateKotlinClass(Gson.class), null, null)))
          .build();
    }
  };

  public static final Factory<Scope, Retrofit> getRetrofit() {
    return retrofit;
  }
}
