/*
 * Holds the one Koin module whose view model definitions ModuleConfigurator fills in when this
 * class initializes.
 */
package com.evlalia.android.di;

import org.koin.dsl.ModuleKt;
import org.koin.core.module.Module;

public final class CoreModule {
    private static final Module module = ModuleKt.module(false, false, ModuleConfigurator.INSTANCE);

    public static final Module getModule() {
        return module;
    }
}
