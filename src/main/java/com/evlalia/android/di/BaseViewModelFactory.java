/*
 * Two Koin factories: the outer one makes AppPreferences from PreferenceStore, and the nested one
 * makes AppVersionViewModel from AppVersionRepository. AppVersionRepository itself takes
 * AppPreferences, so the first view model lookup can run AppVersionCheckerFactory, then this outer
 * factory, then ScopeHolderFactory.
 */
package com.evlalia.android.di;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.base.PreferenceStore;
import com.evlalia.android.base.AppVersionRepository;
import com.evlalia.android.base.AppVersionViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class BaseViewModelFactory extends Lambda<AppPreferences> implements Function2<Scope, DefinitionParameters, AppPreferences> {
    public static final BaseViewModelFactory INSTANCE = new BaseViewModelFactory();

    @Override // kotlin.jvm.functions.Function2
    public final AppPreferences invoke(Scope $receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter($receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // PreferenceStore comes from ScopeHolderFactory, which needs the Android context, so
        // AppPreferences cannot be built until that context has been set on Koin.
        return new AppPreferences((PreferenceStore) $receiver.get(Reflection.getOrCreateKotlinClass(PreferenceStore.class), null, null));
    }

    BaseViewModelFactory() {
        super(2);
    }

    /**
     * Builds the AppVersionViewModel that ModuleConfigurator registers.
     */
    static final class ViewModelFactory extends Lambda<AppVersionViewModel> implements Function2<Scope, DefinitionParameters, AppVersionViewModel> {
        public static final ViewModelFactory INSTANCE = new ViewModelFactory();

        ViewModelFactory() {
            super(2);
        }

        @Override
        public final AppVersionViewModel invoke(Scope receiver, DefinitionParameters it) {
            Intrinsics.checkNotNullParameter(receiver, "$receiver");
            Intrinsics.checkNotNullParameter(it, "it");
            // AppVersionRepository is registered as a Single, so every view model built here wraps
            // the same repository.
            return new AppVersionViewModel((AppVersionRepository) receiver.get(Reflection.getOrCreateKotlinClass(AppVersionRepository.class), null, null));
        }
    }
}
