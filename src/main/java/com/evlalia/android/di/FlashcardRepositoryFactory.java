/*
 * Koin factory that builds FlashcardRepository from FlashcardApi plus the shared AppPreferences,
 * UserApi and AuthErrorManager. ModuleDefinition keys it by FlashcardRepository itself, so lookups
 * of that exact class get the one cached instance.
 */
package com.evlalia.android.di;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.net.FlashcardApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.data.repository.FlashcardRepository;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class FlashcardRepositoryFactory extends Lambda<FlashcardRepository>
        implements Function2<Scope, DefinitionParameters, FlashcardRepository> {
    public static final FlashcardRepositoryFactory INSTANCE = new FlashcardRepositoryFactory();

    @Override // kotlin.jvm.functions.Function2
    public final FlashcardRepository invoke(Scope $receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter($receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // If AppPreferences has not been created yet, this second lookup creates it through
        // BaseViewModelFactory and ScopeHolderFactory, which needs the Android context. Any
        // factory here can be the one that starts that chain.
        return new FlashcardRepository((FlashcardApi) $receiver.get(Reflection.getOrCreateKotlinClass(FlashcardApi.class), null, null), (AppPreferences) $receiver.get(Reflection.getOrCreateKotlinClass(AppPreferences.class), null, null), (UserApi) $receiver.get(Reflection.getOrCreateKotlinClass(UserApi.class), null, null), (AuthErrorManager) $receiver.get(Reflection.getOrCreateKotlinClass(AuthErrorManager.class), null, null));
    }

    FlashcardRepositoryFactory() {
        super(2);
    }
}
