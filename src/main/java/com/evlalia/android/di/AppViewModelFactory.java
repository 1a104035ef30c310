/*
 * Koin factory for AppViewModel, registered by ModuleConfigurator as Kind.Factory, so invoke runs
 * on each request against the calling scope.
 */
package com.evlalia.android.di;

import com.evlalia.android.base.AppViewModel;
import com.evlalia.android.base.SearchRetryManager;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class AppViewModelFactory extends Lambda<AppViewModel> implements Function2<Scope, DefinitionParameters, AppViewModel> {
    public static final AppViewModelFactory INSTANCE = new AppViewModelFactory();

    AppViewModelFactory() {
        super(2);
    }

    @Override
    public final AppViewModel invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // SearchRetryManager is resolved fresh per call with no qualifier, so whether instances
        // are shared depends on how that class is declared in the scope.
        return new AppViewModel((SearchRetryManager) receiver.get(Reflection.getOrCreateKotlinClass(SearchRetryManager.class), null, null));
    }
}
