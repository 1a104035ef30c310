/*
 * The outer factory builds the LibraryRepository that ModuleDefinition registers under that class,
 * from LibraryApi and the shared preference and auth collaborators. The nested factory builds a
 * LibraryViewModel on top of that repository, so all these view models share its single instance.
 */
package com.evlalia.android.di;

import com.evlalia.android.activity.library.repository.LibraryRepository;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.net.LibraryApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.activity.library.viewmodel.LibraryViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class LibraryViewModelFactory extends Lambda<LibraryRepository>
        implements Function2<Scope, DefinitionParameters, LibraryRepository> {
    public static final LibraryViewModelFactory INSTANCE = new LibraryViewModelFactory();

    @Override // kotlin.jvm.functions.Function2
    public final LibraryRepository invoke(Scope $receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter($receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // Resolution order is LibraryApi, AppPreferences, UserApi, AuthErrorManager, and only the
        // first is specific to this repository. The DefinitionParameters are never passed on, so
        // callers cannot hand arguments to the repository.
        return new LibraryRepository((LibraryApi) $receiver.get(Reflection.getOrCreateKotlinClass(LibraryApi.class), null, null), (AppPreferences) $receiver.get(Reflection.getOrCreateKotlinClass(AppPreferences.class), null, null), (UserApi) $receiver.get(Reflection.getOrCreateKotlinClass(UserApi.class), null, null), (AuthErrorManager) $receiver.get(Reflection.getOrCreateKotlinClass(AuthErrorManager.class), null, null));
    }

    LibraryViewModelFactory() {
        // Arity 2 matches Function2.
        super(2);
    }

    /**
     * Builds the LibraryViewModel that ModuleConfigurator registers.
     */
    static final class ViewModelFactory extends Lambda<LibraryViewModel> implements Function2<Scope, DefinitionParameters, LibraryViewModel> {
        public static final ViewModelFactory INSTANCE = new ViewModelFactory();

        ViewModelFactory() {
            super(2);
        }

        @Override
        public final LibraryViewModel invoke(Scope receiver, DefinitionParameters it) {
            Intrinsics.checkNotNullParameter(receiver, "$receiver");
            Intrinsics.checkNotNullParameter(it, "it");
            // Receives the shared LibraryRepository Single. The key is the concrete class, so it
            // must match the type that ModuleDefinition registers.
            return new LibraryViewModel((LibraryRepository) receiver.get(Reflection.getOrCreateKotlinClass(LibraryRepository.class), null, null));
        }
    }
}
