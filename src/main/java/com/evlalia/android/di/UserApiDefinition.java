/*
 * Provides UserApi to Koin by asking the scope for Retrofit and returning Retrofit's generated
 * implementation of the interface.
 */
package com.evlalia.android.di;

import com.evlalia.android.data.net.UserApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class UserApiDefinition extends Lambda<UserApi> implements Function2<Scope, DefinitionParameters, UserApi> {
    public static final UserApiDefinition INSTANCE;

    @Override
    public final UserApi invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // The null checks above run first, so a null scope throws before Retrofit is touched;
        // otherwise the result becomes the shared UserApi Single.
        return ((Retrofit) receiver.get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null)).create(UserApi.class);
    }

    static {
        INSTANCE = new UserApiDefinition();
    }

    UserApiDefinition() {
        super(2);
    }
}
