package com.evlalia.android.injection.firebase;

import android.content.Context;

import com.google.firebase.c;

public final class FirebaseAppProvider {

    private static final f.g.a.c.a<Context, c> firebaseAppFactory = new f.g.a.c.a() {
        @Override
        public Object a(Object o) {
            // Each call of a passes the given Context to c.m; nothing is cached in this class.
            return c.m((Context) o);
        }
    };

    public static final f.g.a.c.a<Context, c> getFirebaseAppFactory() {
        return firebaseAppFactory;
    }
}
