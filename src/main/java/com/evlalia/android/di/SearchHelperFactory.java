/*
 * Koin factory for SearchRetryManager, registered under its own class and built from SearchApi and
 * the shared AppPreferences, UserApi and AuthErrorManager.
 */
package com.evlalia.android.di;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.base.SearchRetryManager;
import com.evlalia.android.data.net.SearchApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class SearchHelperFactory extends Lambda<SearchRetryManager>
        implements Function2<Scope, DefinitionParameters, SearchRetryManager> {
    public static final SearchHelperFactory INSTANCE = new SearchHelperFactory();

    @Override // kotlin.jvm.functions.Function2
    public final SearchRetryManager invoke(Scope $receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter($receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // Lookups run in constructor order. The first factory that finds AppPreferences missing
        // creates it, and since it is a Single, this factory and every other one here then share
        // that object. The parameters argument is checked for null and then dropped.
        return new SearchRetryManager((SearchApi) $receiver.get(Reflection.getOrCreateKotlinClass(SearchApi.class), null, null), (AppPreferences) $receiver.get(Reflection.getOrCreateKotlinClass(AppPreferences.class), null, null), (UserApi) $receiver.get(Reflection.getOrCreateKotlinClass(UserApi.class), null, null), (AuthErrorManager) $receiver.get(Reflection.getOrCreateKotlinClass(AuthErrorManager.class), null, null));
    }

    SearchHelperFactory() {
        // Arity 2 matches Function2.
        super(2);
    }
}
