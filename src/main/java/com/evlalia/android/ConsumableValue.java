/*
 * Pairs a possibly null value with a required callback; reading the value has no side effect,
 * while each consume() call runs the callback again.
 */
package com.evlalia.android;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConsumableValue<T> {
    private final Function0<Unit> onConsume;
    private final T value;

    public ConsumableValue( T value, Function0<Unit> onConsume) {
        Intrinsics.checkNotNullParameter(onConsume, "onConsume");
        this.value = value;
        this.onConsume = onConsume;
    }

    public final T getValue() {
        return this.value;
    }

    public final void consume() {
        this.onConsume.invoke();
    }
}
