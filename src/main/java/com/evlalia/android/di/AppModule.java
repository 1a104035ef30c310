package com.evlalia.android.di;

public final class AppModule {
    /**
     * Built once when the class loads; getModule returns that same object on every call.
     */
    private static final k.a.c.h.a module;
    static {
        module = k.a.d.a.b(false, false, AppModuleDefinitions.INSTANCE, 3, null);
    }

    public static final k.a.c.h.a getModule() {
        return AppModule.module;
    }
}
