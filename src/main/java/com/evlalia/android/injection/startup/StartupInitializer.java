package com.evlalia.android.injection.startup;

import android.content.Context;

import com.jakewharton.threetenabp.AndroidThreeTen;
import com.source.bricks.factory.Factory;

import kotlin.Unit;

public final class StartupInitializer {

    private static final Factory<Context, Unit> contextInitializer = new Factory() {
        @Override
        public Object a(Object o) {
            // Runs only for its effect on the Context. Unit.INSTANCE is the fixed result.
            AndroidThreeTen.init((Context) o);
            return Unit.INSTANCE;
        }
    };

    public static final Factory<Context, Unit> getContextInitializer() {
        return contextInitializer;
    }
}
