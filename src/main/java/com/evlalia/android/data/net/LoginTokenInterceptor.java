/*
 * OkHttp interceptor that adds the saved login token as an X-Auth-Token header. It tests the
 * encoded URL path against the excluded rules and reads the token at call time. The header is
 * added only when no rule matched and the token is non-empty.
 */
package com.evlalia.android.data.net;

import com.evlalia.android.base.AppPreferences;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class LoginTokenInterceptor implements Interceptor {
    private final AppPreferences preferences;
    private final List<Function1<String, Boolean>> excludedRules;

    public LoginTokenInterceptor(AppPreferences preferences) {
        this.preferences = preferences;
        // Requests to refresh-token paths and to users/…/followers paths never get the token.
        excludedRules = CollectionsKt.listOf(new Function1[]{
                RefreshTokenPathRule.INSTANCE,
                FollowersPathRule.INSTANCE
        });
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        String path = request.url().encodedPath();

        // the token is not sent to paths matching any excluded rule
        boolean addToken = true;
        List<Function1<String, Boolean>> rules = excludedRules;
        // The list is always a Collection, so this only skips the loop when there are no rules.
        if (!(rules instanceof Collection) || !rules.isEmpty()) {
            Iterator<Function1<String, Boolean>> iterator = rules.iterator();

            while (iterator.hasNext()) {
                if (iterator.next().invoke(path).booleanValue()) {
                    addToken = false;
                    break;
                }
            }
        }

        // Read on every request, so a token saved or cleared later applies from the next call.
        String token = preferences.getLoginToken();

        int length;

        // length acts as a flag: 0 for a null or empty token, 1 otherwise.
        if (token == null) {
            length = 0;
        } else if (token.length() == 0) {
            length = 0;
        } else {
            length = 1;
        }

        if (addToken && length != 0) {
            Request.Builder builder = request.newBuilder();
            // addHeader appends, so an X-Auth-Token already on the request is kept alongside this
            // one.
            builder.addHeader("X-Auth-Token", token);
            request = builder.build();
        }

        return chain.proceed(request);
    }
}
