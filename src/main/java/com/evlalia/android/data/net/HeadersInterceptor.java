/*
 * OkHttp interceptor that stamps every outgoing request with fixed JSON, charset, Polish language,
 * user-agent and client-system headers, plus the app version given to the constructor. It then
 * hands the rebuilt request down the chain.
 */
package com.evlalia.android.data.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HeadersInterceptor implements Interceptor {
    private final String appVersion;

    public HeadersInterceptor(String appVersion) {
        this.appVersion = appVersion;
    }

    public final String getAppVersion() {
        return appVersion;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        // common headers
        builder.header("Accept", "application/json");
        // header() replaces any existing value with the same name, so these override headers set
        // earlier, for example by a Retrofit @Header.
        builder.header("Accept-Charset", "utf-8");
        builder.header("Accept-Language", "pl");
        builder.header("User-Agent", "android");
        builder.header("X-Evlalia-Client-System", "Android");
        builder.header("X-Evlalia-Client-Version", appVersion);

        // keep the original method and body
        builder.method(request.method(), request.body());

        Request finalReq = builder.build();
        return chain.proceed(finalReq);
    }
}
