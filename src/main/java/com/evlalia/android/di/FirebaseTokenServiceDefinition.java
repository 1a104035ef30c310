/*
 * Creates the FirebaseTokenService client for Koin; like the data APIs it is a Retrofit interface,
 * built from whatever Retrofit the requesting scope resolves.
 */
package com.evlalia.android.di;

import com.evlalia.android.firebasetoken.data.service.FirebaseTokenService;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class FirebaseTokenServiceDefinition extends Lambda<FirebaseTokenService> implements Function2<Scope, DefinitionParameters, FirebaseTokenService> {
    public static final FirebaseTokenServiceDefinition INSTANCE;

    @Override
    public final FirebaseTokenService invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // It resolves Retrofit through the same unqualified binding as the other services, so any
        // change to RetrofitDefinition affects this service too; the Single binding means this
        // runs once.
        return ((Retrofit) receiver.get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null)).create(FirebaseTokenService.class);
    }

    static {
        INSTANCE = new FirebaseTokenServiceDefinition();
    }

    FirebaseTokenServiceDefinition() {
        super(2);
    }
}
