/*
 * Provides CategoryApi to Koin by resolving Retrofit from the requesting scope and generating the
 * interface implementation from it.
 */
package com.evlalia.android.di;

import com.evlalia.android.data.net.CategoryApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class CategoryApiDefinition extends Lambda<CategoryApi> implements Function2<Scope, DefinitionParameters, CategoryApi> {
    public static final CategoryApiDefinition INSTANCE;

    @Override
    public final CategoryApi invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // Resolution goes by type alone, with null qualifier and parameters, so whichever Retrofit
        // binding the scope holds is used; if no binding exists, this call fails.
        return ((Retrofit) receiver.get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null)).create(CategoryApi.class);
    }

    static {
        INSTANCE = new CategoryApiDefinition();
    }

    CategoryApiDefinition() {
        super(2);
    }
}
