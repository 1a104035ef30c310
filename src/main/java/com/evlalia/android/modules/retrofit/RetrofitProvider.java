package com.evlalia.android.modules.retrofit;

import com.google.gson.Gson;
import com.evlalia.android.BuildConfig;
import com.evlalia.android.R;

import i.a0;

import k.a.a.b.b.b;

import kotlin.v.d.c0;
import kotlin.v.d.l;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitProvider {

  private static final f.g.a.c.a<k.a.c.l.a, Retrofit> retrofit = new f.g.a.c.a<k.a.c.l.a, Retrofit>() {
    @Override
    public final Retrofit a(k.a.c.l.a scope) {
      String url;
      Boolean useStage = BuildConfig.useStage;
      l.d(useStage, "BuildConfig.useStage");
      // This unboxes the Boolean, so a null useStage would throw NullPointerException.
      if (useStage) {
        url = "https://api-staging.service.example/";
      } else {
        // Retrofit requires the base URL path to end in '/', so api_url must keep a trailing
        // slash, as the staging URL does.
        url = b.b(scope).getString(R.string.api_url);
        l.d(url, "androidContext().getString(R.string.api_url)");
      }
      return new Retrofit.Builder()
          .baseUrl(url)
          .client((a0) scope.e(c0.b(a0.class), null, null))
          .addConverterFactory(new NullSafeConverterFactory())
          .addConverterFactory(GsonConverterFactory.create((Gson) scope.e(c0.b(Gson.class), null, null)))
          .build();
    }
  };

  public static final f.g.a.c.a<k.a.c.l.a, Retrofit> getRetrofit() {
    return retrofit;
  }
}
