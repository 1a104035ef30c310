/*
 * Koin factory for CreatePostApi that takes a Retrofit from the scope and returns Retrofit's
 * generated implementation of the interface.
 */
package com.evlalia.android.di;

import com.evlalia.android.data.net.CreatePostApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class CreatePostApiDefinition extends Lambda<CreatePostApi> implements Function2<Scope, DefinitionParameters, CreatePostApi> {
    public static final CreatePostApiDefinition INSTANCE;

    @Override
    public final CreatePostApi invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // The DefinitionParameters are checked but never read, so values passed with the request
        // do not change the client that is built here.
        return ((Retrofit) receiver.get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null)).create(CreatePostApi.class);
    }

    static {
        INSTANCE = new CreatePostApiDefinition();
    }

    CreatePostApiDefinition() {
        super(2);
    }
}
