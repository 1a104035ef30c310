/*
 * Koin factory that builds PreferenceStore directly from the Android context, with no other
 * lookups.
 */
package com.evlalia.android.di;

import com.evlalia.android.base.PreferenceStore;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class ScopeHolderFactory extends Lambda<PreferenceStore> implements Function2<Scope, DefinitionParameters, PreferenceStore> {
    public static final ScopeHolderFactory INSTANCE = new ScopeHolderFactory();

    @Override // kotlin.jvm.functions.Function2
    public final PreferenceStore invoke(Scope $receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter($receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // androidContext fails if no context was given to Koin at start-up. AppPreferences depends
        // on PreferenceStore, so that failure would surface through most lookups in this module.
        return new PreferenceStore(ModuleExtKt.androidContext($receiver));
    }

    ScopeHolderFactory() {
        super(2);
    }
}
