/*
 * Koin factory that builds an AppVersionRepository from four collaborators found in the scope it
 * receives. ModuleDefinition registers it as a Single, so the result is built on the first lookup
 * and then reused. The parameters argument is checked for null but never read.
 */
package com.evlalia.android.di;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.base.AppVersionRepository;
import com.evlalia.android.data.net.AppVersionApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class AppVersionCheckerFactory extends Lambda<AppVersionRepository>
        implements Function2<Scope, DefinitionParameters, AppVersionRepository> {
    public static final AppVersionCheckerFactory INSTANCE = new AppVersionCheckerFactory();

    @Override // kotlin.jvm.functions.Function2
    public final AppVersionRepository invoke(Scope $receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter($receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // Each get looks up a type by its KClass, with no qualifier and no parameters, so this
        // call fails if any one of the four types has no matching definition.
        return new AppVersionRepository((AppVersionApi) $receiver.get(Reflection.getOrCreateKotlinClass(AppVersionApi.class), null, null), (AppPreferences) $receiver.get(Reflection.getOrCreateKotlinClass(AppPreferences.class), null, null), (UserApi) $receiver.get(Reflection.getOrCreateKotlinClass(UserApi.class), null, null), (AuthErrorManager) $receiver.get(Reflection.getOrCreateKotlinClass(AuthErrorManager.class), null, null));
    }

    AppVersionCheckerFactory() {
        // Arity 2 matches the Scope and DefinitionParameters arguments of Function2.
        super(2);
    }
}
