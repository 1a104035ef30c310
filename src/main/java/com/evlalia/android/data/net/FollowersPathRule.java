/*
 * Matches request paths under a user's followers so LoginTokenInterceptor leaves the auth token
 * off them.
 */
package com.evlalia.android.data.net;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Regex;

final class FollowersPathRule extends Lambda implements Function1 {
    public static final FollowersPathRule INSTANCE = new FollowersPathRule();

    @Override
    public Object invoke(Object obj) {
        return invoke((String) obj);
    }


    public final boolean invoke(String path) {
        // Because .* may span slashes, both /users/5/followers and /users/a/b/followers match.
        return new Regex("users/.*/followers").containsMatchIn(path);
    }

    FollowersPathRule() {
        super(1);
    }
}
