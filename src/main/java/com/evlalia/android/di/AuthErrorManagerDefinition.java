/*
 * Creates the AuthErrorManager instance for Koin with its no-argument constructor; nothing is
 * taken from the scope or the parameters.
 */
package com.evlalia.android.di;

import com.evlalia.android.data.repository.AuthErrorManager;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class AuthErrorManagerDefinition extends Lambda<AuthErrorManager> implements Function2<Scope, DefinitionParameters, AuthErrorManager> {
    public static final AuthErrorManagerDefinition INSTANCE;

    @Override
    public final AuthErrorManager invoke(Scope receiver, DefinitionParameters it) {
        // Both arguments are checked even though neither is used, so a null scope or parameter set
        // still throws before the manager is built.
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        return new AuthErrorManager();
    }

    static {
        INSTANCE = new AuthErrorManagerDefinition();
    }

    AuthErrorManagerDefinition() {
        super(2);
    }
}
