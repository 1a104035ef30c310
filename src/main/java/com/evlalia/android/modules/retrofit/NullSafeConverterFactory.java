/*
 * Retrofit converter factory that accepts every response type. It returns null when the body
 * declares a length of zero and otherwise passes the body to the next converter factory. For
 * example, a body with Content-Length 0 yields null, while an unknown length, reported as -1,
 * still goes on to the next converter.
 */
package com.evlalia.android.modules.retrofit;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Support for null response bodies.
 */
public final class NullSafeConverterFactory extends Converter.Factory {

  @Override
  public Converter<ResponseBody, Object> responseBodyConverter(Type type, Annotation[] annotations,
      Retrofit retrofit) {
    Intrinsics.checkNotNullParameter(type, "type");
    Intrinsics.checkNotNullParameter(annotations, "annotations");
    Intrinsics.checkNotNullParameter(retrofit, "retrofit");
    return new Converter<ResponseBody, Object>() {
      @Override
      public final Object convert(ResponseBody body) throws IOException {
        Intrinsics.checkNotNullParameter(body, "body");
        if (body.contentLength() == 0L) {
          return null;
        }
        // Passing this factory to nextResponseBodyConverter makes Retrofit search only the
        // factories after it, so the lookup cannot loop back here.
        return retrofit
            .nextResponseBodyConverter(NullSafeConverterFactory.this, type, annotations)
            .convert(body);
      }
    };
  }
}
