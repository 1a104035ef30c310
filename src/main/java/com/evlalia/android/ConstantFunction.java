package com.evlalia.android;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import com.source.bricks.factory.InitScope;

// Ignores its receiver and always returns the value it was created with.
public final class ConstantFunction extends Lambda implements Function1 {
    final Object value;

      public   Object invoke(InitScope receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        return value;
    }

    public ConstantFunction(Object obj) {
        // Arity 1: one receiver argument.
        super(1);
        this.value = obj;
    }

    /**
     * Arguments that aren't InitScope fail the cast with ClassCastException.
     */
    @Override
    public Object invoke(Object obj) {
        return invoke((InitScope) obj);
    }
}
