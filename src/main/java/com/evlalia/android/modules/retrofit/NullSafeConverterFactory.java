package com.evlalia.android.modules.retrofit;

import i.f0;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import kotlin.v.d.l;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Support for null response bodies.
 */
public final class NullSafeConverterFactory extends Converter.Factory {

  @Override
  public Converter<f0, Object> responseBodyConverter(Type type, Annotation[] annotations,
      Retrofit retrofit) {
    l.e(type, "type");
    l.e(annotations, "annotations");
    l.e(retrofit, "retrofit");
    // This wrapper is returned for every type, so a response of any type can come back as null.
    return new Converter<f0, Object>() {
      @Override
      public final Object convert(f0 body) throws IOException {
        l.e(body, "body");
        // Only a reported length of exactly zero gives null. Any other value, negative ones
        // included, goes on to the next converter.
        if (body.contentLength() == 0L) {
          return null;
        }
        // Passing this factory skips it in the chain, so the delegate is the next registered
        // factory, which is Gson in RetrofitProvider.
        return retrofit
            .nextResponseBodyConverter(NullSafeConverterFactory.this, type, annotations)
            .convert(body);
      }
    };
  }
}
