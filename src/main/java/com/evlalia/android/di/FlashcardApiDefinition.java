/*
 * Gives Koin the FlashcardApi client: the requesting scope provides Retrofit, and Retrofit
 * produces an object implementing the interface.
 */
package com.evlalia.android.di;

import com.evlalia.android.data.net.FlashcardApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class FlashcardApiDefinition extends Lambda<FlashcardApi> implements Function2<Scope, DefinitionParameters, FlashcardApi> {
    public static final FlashcardApiDefinition INSTANCE;

    @Override
    public final FlashcardApi invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // The binding is Single, so the root scope caches the proxy created here, and the Retrofit
        // resolved for it is not requested again for this service.
        return ((Retrofit) receiver.get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null)).create(FlashcardApi.class);
    }

    static {
        INSTANCE = new FlashcardApiDefinition();
    }

    FlashcardApiDefinition() {
        super(2);
    }
}
