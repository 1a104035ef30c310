/*
 * Koin factory that opens the "push.module.prefs" SharedPreferences file through the scope's
 * Android context. PushModuleDefinition binds it as the single unnamed SharedPreferences that both
 * store factories resolve.
 */
package com.evlalia.android.push;

import android.content.SharedPreferences;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class PreferencesFactory extends Lambda<SharedPreferences>
        implements Function2<Scope, DefinitionParameters, SharedPreferences> {
    public static final PreferencesFactory INSTANCE = new PreferencesFactory();

    @Override
    public final SharedPreferences invoke(Scope receiver, DefinitionParameters it) {
        // Mode 0 is Context.MODE_PRIVATE, so the file stays private to this app.
        SharedPreferences sharedPreferences = ModuleExtKt.androidContext(receiver).getSharedPreferences("push.module.prefs", 0);

        return sharedPreferences;
    }

    PreferencesFactory() {
        super(2);
    }
}
