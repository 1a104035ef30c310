/*
 * Koin factory for the named PeriodicWorkRequest binding. It ignores the definition parameters and
 * delegates to the static Factory in PeriodicWorkConfig. It passes the current scope, which that
 * factory does not read.
 */
package com.evlalia.android.push;

import androidx.work.PeriodicWorkRequest;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class WorkManagerFactory extends Lambda<PeriodicWorkRequest>
        implements Function2<Scope, DefinitionParameters, PeriodicWorkRequest> {
    public static final WorkManagerFactory INSTANCE = new WorkManagerFactory();

    @Override
    public final PeriodicWorkRequest invoke(Scope receiver, DefinitionParameters it) {
        return (PeriodicWorkRequest) PeriodicWorkConfig.getWorkerFactory().a(receiver);
    }

    WorkManagerFactory() {
        super(2);
    }
}
