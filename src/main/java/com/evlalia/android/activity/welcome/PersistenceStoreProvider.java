/*
 * Supplies the ActivityLearningStore for the activity's lazy persistenceStore. invoke reaches Koin
 * through the owner and resolves the store from the root scope with the stored qualifier and
 * parameters, both null from the activity. Because the root scope is used, the store's lifetime
 * follows its Koin definition, not the activity.
 */
package com.evlalia.android.activity.welcome;

import android.content.ComponentCallbacks;

import com.evlalia.android.data.persistance.ActivityLearningStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

public final class PersistenceStoreProvider extends Lambda implements Function0 {

    final ComponentCallbacks owner;

    final Qualifier qualifier;

    final Function0 parameters;

    @Override
    public final Object invoke() {
        ComponentCallbacks $this$get$iv = this.owner;
        // Resolution goes through the root scope, not an activity scope.
        return ComponentCallbackExtKt.getKoin($this$get$iv).getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(ActivityLearningStore.class), this.qualifier, this.parameters);
    }

    public PersistenceStoreProvider(ComponentCallbacks owner, Qualifier qualifier, Function0 parameters) {
        // Arity 0, as invoke takes no arguments.
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
