/*
 * Builds the dependency module once, when the class loads, and gives that same Module to every
 * caller of getModule.
 */
package com.evlalia.android.di;

import org.koin.dsl.ModuleKt;
import org.koin.core.module.Module;

public final class AppModule {
    private static final Module module;
    static {
        module = ModuleKt.module(false, false, AppModuleDefinitions.INSTANCE);
    }

    public static final Module getModule() {
        return AppModule.module;
    }
}
