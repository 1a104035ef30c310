/*
 * Koin definition for LeaderBoardApi: it looks up Retrofit in the calling scope and returns the
 * implementation Retrofit generates for that interface.
 */
package com.evlalia.android.di;

import com.evlalia.android.data.net.LeaderBoardApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class LeaderBoardApiDefinition extends Lambda<LeaderBoardApi> implements Function2<Scope, DefinitionParameters, LeaderBoardApi> {
    public static final LeaderBoardApiDefinition INSTANCE;

    @Override
    public final LeaderBoardApi invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // Any failure here, such as a missing Retrofit binding or an error while building
        // Retrofit, reaches whoever first injects LeaderBoardApi, because the Single binding
        // creates it lazily.
        return ((Retrofit) receiver.get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null)).create(LeaderBoardApi.class);
    }

    static {
        INSTANCE = new LeaderBoardApiDefinition();
    }

    LeaderBoardApiDefinition() {
        super(2);
    }
}
