/*
 * Gathers startup work that takes an application Context into one Initializers object. It holds
 * Firebase app setup, the Glide configuration and the ThreeTen initialization, passed in that
 * order.
 */
package com.evlalia.android.injection;

import android.content.Context;

import com.evlalia.android.configuration.images.GlideConfigurationKt;
import com.evlalia.android.injection.firebase.FirebaseAppProvider;
import com.evlalia.android.injection.startup.StartupInitializer;

import com.source.bricks.factory.Initializers;

public final class StartupRegistry {

    private static final Initializers<Context> startupInitializers = new Initializers<>(FirebaseAppProvider.getFirebaseAppFactory(), GlideConfigurationKt.getGlideConfiguration(), StartupInitializer.getContextInitializer());

    public static final Initializers<Context> getStartupInitializers() {
        return startupInitializers;
    }
}
