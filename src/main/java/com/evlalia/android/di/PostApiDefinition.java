/*
 * Koin definition that returns PostApi as a Retrofit-generated proxy, fetching the Retrofit from
 * the scope doing the resolution.
 */
package com.evlalia.android.di;

import com.evlalia.android.data.net.PostApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class PostApiDefinition extends Lambda<PostApi> implements Function2<Scope, DefinitionParameters, PostApi> {
    public static final PostApiDefinition INSTANCE;

    @Override
    public final PostApi invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // The first null is the qualifier, so the lookup matches Retrofit by type alone; a
        // qualified Retrofit binding would not be found by this call.
        return ((Retrofit) receiver.get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null)).create(PostApi.class);
    }

    static {
        INSTANCE = new PostApiDefinition();
    }

    PostApiDefinition() {
        super(2);
    }
}
