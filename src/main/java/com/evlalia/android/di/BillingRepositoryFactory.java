/*
 * Koin factory for BillingRepository. It pairs the Android context held by Koin with four
 * collaborators found in the calling scope, and the parameters argument is only checked for null.
 */
package com.evlalia.android.di;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.net.BillingApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.data.repository.BillingRepository;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

/**
 * Builds BillingRepository, the one registration in ModuleDefinition with true as the first Options
 * flag.
 */
final class BillingRepositoryFactory extends Lambda<BillingRepository>
        implements Function2<Scope, DefinitionParameters, BillingRepository> {
    public static final BillingRepositoryFactory INSTANCE = new BillingRepositoryFactory();

    @Override // kotlin.jvm.functions.Function2
    public final BillingRepository invoke(Scope $receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter($receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // androidContext reads the context given to Koin at start-up and fails if none was given.
        // The other arguments follow the constructor order BillingApi, UserApi, AppPreferences,
        // AuthErrorManager, unlike most factories here, which pass AppPreferences second.
        return new BillingRepository(ModuleExtKt.androidContext($receiver), (BillingApi) $receiver.get(Reflection.getOrCreateKotlinClass(BillingApi.class), null, null), (UserApi) $receiver.get(Reflection.getOrCreateKotlinClass(UserApi.class), null, null), (AppPreferences) $receiver.get(Reflection.getOrCreateKotlinClass(AppPreferences.class), null, null), (AuthErrorManager) $receiver.get(Reflection.getOrCreateKotlinClass(AuthErrorManager.class), null, null));
    }

    BillingRepositoryFactory() {
        // Arity 2, for the scope and parameters that Koin passes in.
        super(2);
    }
}
