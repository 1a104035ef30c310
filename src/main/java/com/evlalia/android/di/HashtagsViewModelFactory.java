/*
 * Koin factory for HashtagViewModel, registered by ModuleConfigurator as Kind.Factory. Koin calls
 * invoke with the resolving scope each time the view model is requested.
 */
package com.evlalia.android.di;

import com.evlalia.android.activity.hashtags.HashtagManager;
import com.evlalia.android.activity.hashtags.HashtagViewModel;
import com.evlalia.android.base.AppPreferences;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class HashtagsViewModelFactory extends Lambda<HashtagViewModel> implements Function2<Scope, DefinitionParameters, HashtagViewModel> {
    public static final HashtagsViewModelFactory INSTANCE = new HashtagsViewModelFactory();

    HashtagsViewModelFactory() {
        super(2);
    }

    @Override
    public final HashtagViewModel invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // Resolves HashtagManager, then AppPreferences, each without a qualifier, and passes them
        // in that order; a missing definition for either stops construction.
        return new HashtagViewModel((HashtagManager) receiver.get(Reflection.getOrCreateKotlinClass(HashtagManager.class), null, null), (AppPreferences) receiver.get(Reflection.getOrCreateKotlinClass(AppPreferences.class), null, null));
    }
}
