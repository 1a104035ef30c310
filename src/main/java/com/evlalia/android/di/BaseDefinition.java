/*
 * Produces the InstallStateHolder for Koin by handing the resolving scope to the object
 * AppBaseProvider.getAppBase returns and casting what comes back.
 */
package com.evlalia.android.di;

import com.evlalia.android.base.InstallStateHolder;
import com.evlalia.android.modules.appinit.AppBaseProvider;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class BaseDefinition extends Lambda<InstallStateHolder> implements Function2<Scope, DefinitionParameters, InstallStateHolder> {
    public static final BaseDefinition INSTANCE;

    @Override
    public final InstallStateHolder invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // The cast expects the provider to return an InstallStateHolder; any other type throws
        // ClassCastException on the first resolution.
        return (InstallStateHolder) AppBaseProvider.getAppBase().a(receiver);
    }

    static {
        INSTANCE = new BaseDefinition();
    }

    BaseDefinition() {
        super(2);
    }
}
