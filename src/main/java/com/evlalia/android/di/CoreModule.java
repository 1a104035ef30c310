package com.evlalia.android.di;

public final class CoreModule {
    /**
     * Built once when the class loads; getModule always returns this same instance.
     */
    private static final k.a.c.h.a module = k.a.d.a.b(false, false, ModuleConfigurator.INSTANCE, 3, null);

    public static final k.a.c.h.a getModule() {
        return module;
    }
}
