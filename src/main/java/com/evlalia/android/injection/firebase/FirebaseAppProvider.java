package com.evlalia.android.injection.firebase;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.source.bricks.factory.Factory;

public final class FirebaseAppProvider {

    private static final Factory<Context, FirebaseApp> firebaseAppFactory = new Factory() {
        @Override
        public Object a(Object o) {
            // Each call of a passes the given Context to FirebaseApp.initializeApp; nothing is cached in this class.
            return FirebaseApp.initializeApp((Context) o);
        }
    };

    public static final Factory<Context, FirebaseApp> getFirebaseAppFactory() {
        return firebaseAppFactory;
    }
}
