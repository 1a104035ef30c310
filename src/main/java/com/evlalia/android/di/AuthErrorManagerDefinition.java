package com.evlalia.android.di;

import com.evlalia.android.data.repository.AuthErrorManager;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.l;

/**
 * Builds the AuthErrorManager entry, registered as Single.
 */
final class AuthErrorManagerDefinition extends Lambda<AuthErrorManager> implements Function2<k.a.c.l.a, k.a.c.i.a, AuthErrorManager> {
    public static final AuthErrorManagerDefinition INSTANCE;

    @Override
    public final AuthErrorManager invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Uses neither argument and looks nothing up; it returns a plain new instance.
        return new AuthErrorManager();
    }

    static {
        INSTANCE = new AuthErrorManagerDefinition();
    }

    AuthErrorManagerDefinition() {
        super(2);
    }
}
