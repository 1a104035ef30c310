package com.evlalia.android.push;

import android.content.SharedPreferences;

import com.evlalia.android.push.counter.PersistentSequenceCounter;
import com.evlalia.android.push.counter.SequenceCounter;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class SequenceStoreFactory extends Lambda<SequenceCounter>
        implements Function2<Scope, DefinitionParameters, SequenceCounter> {
    public static final SequenceStoreFactory INSTANCE = new SequenceStoreFactory();

    @Override
    public final SequenceCounter invoke(Scope receiver, DefinitionParameters it) {
        // The counter keeps its state under "evlalia.notification.sequence" in the shared push
        // preferences. ReceivedStoreFactory uses the same SharedPreferences, so the two share one
        // file.
        return new PersistentSequenceCounter(
                (SharedPreferences) receiver.get(Reflection.getOrCreateKotlinClass(SharedPreferences.class), null,
                        null), "evlalia.notification.sequence");
    }

    SequenceStoreFactory() {
        super(2);
    }
}
