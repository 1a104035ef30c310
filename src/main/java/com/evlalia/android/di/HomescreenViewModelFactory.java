/*
 * Koin factory for HomeViewModel, registered in ModuleConfigurator's last block; it resolves
 * nothing from the scope and calls the no-argument constructor.
 */
package com.evlalia.android.di;

import com.evlalia.android.activity.homescreen.HomeViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class HomescreenViewModelFactory extends Lambda<HomeViewModel> implements Function2<Scope, DefinitionParameters, HomeViewModel> {
    /**
     * Shared singleton handed to the BeanDefinition, so Koin reuses this object on every request.
     */
    public static final HomescreenViewModelFactory INSTANCE = new HomescreenViewModelFactory();

    HomescreenViewModelFactory() {
        super(2);
    }

    @Override
    public final HomeViewModel invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        return new HomeViewModel();
    }
}
