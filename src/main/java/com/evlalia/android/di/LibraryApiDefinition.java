/*
 * Builds LibraryApi for Koin by resolving Retrofit from the given scope and generating the
 * interface implementation through Retrofit.create.
 */
package com.evlalia.android.di;

import com.evlalia.android.data.net.LibraryApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class LibraryApiDefinition extends Lambda<LibraryApi> implements Function2<Scope, DefinitionParameters, LibraryApi> {
    public static final LibraryApiDefinition INSTANCE;

    @Override
    public final LibraryApi invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // Only the scope argument is used; the parameters object is checked for null and then
        // ignored, and the root scope holds the result as a Single.
        return ((Retrofit) receiver.get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null)).create(LibraryApi.class);
    }

    static {
        INSTANCE = new LibraryApiDefinition();
    }

    LibraryApiDefinition() {
        super(2);
    }
}
