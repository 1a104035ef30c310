package com.evlalia.android.di;

public final class AppModuleKt {
    /**
     * Created once when the class loads; every getAppModule call returns this same instance.
     */
    private static final k.a.c.h.a appModule = k.a.d.a.b(false, false, ModuleDefinition.INSTANCE, 3, null);

    public static final k.a.c.h.a getAppModule() {
        return appModule;
    }
}
