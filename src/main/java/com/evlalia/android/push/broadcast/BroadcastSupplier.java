/*
 * Adapts a Kotlin no-argument function to ValueSupplier; every get() runs the wrapped block again
 * and returns its result.
 */
package com.evlalia.android.push.broadcast;

import kotlin.jvm.functions.Function0;

import com.evlalia.android.libs.bricks.ValueSupplier;

public final class BroadcastSupplier implements ValueSupplier {
    final Function0 block;

    public BroadcastSupplier(Function0 block) {
        this.block = block;
    }

    public Object get() {
        return this.block.invoke();
    }
}
