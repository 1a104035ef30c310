package com.evlalia.android;

import kotlin.q;
import kotlin.v.d.l;

public final class ConsumableValue<T> {
    private final kotlin.v.c.a<q> onConsume;
    private final T value;

    public ConsumableValue( T value, kotlin.v.c.a<q> onConsume) {
        l.e(onConsume, "onConsume");
        // value may be null, but onConsume may not.
        this.value = value;
        this.onConsume = onConsume;
    }

    public final T getValue() {
        return this.value;
    }

    /**
     * The callback runs on every call, with no limit to once.
     */
    public final void consume() {
        this.onConsume.invoke();
    }
}
