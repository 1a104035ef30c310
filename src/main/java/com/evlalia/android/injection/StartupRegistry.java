package com.evlalia.android.injection;

import android.content.Context;

import com.evlalia.android.configuration.images.GlideConfigurationKt;
import com.evlalia.android.injection.firebase.FirebaseAppProvider;
import com.evlalia.android.injection.startup.StartupInitializer;

import f.g.a.c.b;

public final class StartupRegistry {

    /**
     * One shared static instance holds the Firebase app factory, the Glide configuration and the
     * context initializer, all taking a Context.
     */
    private static final b<Context> startupInitializers = new b<>(FirebaseAppProvider.getFirebaseAppFactory(), GlideConfigurationKt.getGlideConfiguration(), StartupInitializer.getContextInitializer());

    public static final b<Context> getStartupInitializers() {
        return startupInitializers;
    }
}
