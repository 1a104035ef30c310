package com.evlalia.android.injection.startup;

import android.content.Context;

import kotlin.q;

public final class StartupInitializer {

    private static final f.g.a.c.a<Context, q> contextInitializer = new f.g.a.c.a() {
        @Override
        public Object a(Object o) {
            // Runs only for its effect on the Context. q.a is the fixed result.
            f.e.a.a.a((Context) o);
            return q.a;
        }
    };

    public static final f.g.a.c.a<Context, q> getContextInitializer() {
        return contextInitializer;
    }
}
