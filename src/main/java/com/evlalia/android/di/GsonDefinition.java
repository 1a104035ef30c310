/*
 * Gives Koin a Gson by passing the resolving scope to the object from GsonProvider.getGsonFactory
 * and casting its result to Gson.
 */
package com.evlalia.android.di;

import com.evlalia.android.modules.gson.GsonProvider;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;
import com.google.gson.Gson;

final class GsonDefinition extends Lambda<Gson> implements Function2<Scope, DefinitionParameters, Gson> {
    public static final GsonDefinition INSTANCE;

    @Override
    public final Gson invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // Registered as Factory, so every request for Gson runs this line again rather than
        // reusing an earlier result.
        return (Gson) GsonProvider.getGsonFactory().a(receiver);
    }

    static {
        INSTANCE = new GsonDefinition();
    }

    GsonDefinition() {
        super(2);
    }
}
