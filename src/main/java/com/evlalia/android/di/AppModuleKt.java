/*
 * Builds the Koin module from ModuleDefinition once, when the class loads, and returns that same
 * instance.
 */
package com.evlalia.android.di;

import org.koin.dsl.ModuleKt;
import org.koin.core.module.Module;

public final class AppModuleKt {
    private static final Module appModule = ModuleKt.module(false, false, ModuleDefinition.INSTANCE);

    public static final Module getAppModule() {
        return appModule;
    }
}
