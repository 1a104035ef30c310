/*
 * Matches request paths containing refresh-token so LoginTokenInterceptor leaves the auth token
 * off them.
 */
package com.evlalia.android.data.net;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

final class RefreshTokenPathRule extends Lambda implements Function1 {
    public static final RefreshTokenPathRule INSTANCE = new RefreshTokenPathRule();

    @Override
    public Object invoke(Object obj) {
        return invoke((String) obj);
    }


    public final boolean invoke(String path) {
        // Case-sensitive substring test: /auth/refresh-token matches, /auth/Refresh-Token does
        // not.
        return StringsKt.contains(path, "refresh-token", false);
    }

    RefreshTokenPathRule() {
        super(1);
    }
}
