/*
 * Adapts a Kotlin no-argument function to ValueSupplier, so each get call runs the function again
 * and returns its new result.
 */
package com.evlalia.android.activity.comment;

import com.evlalia.android.libs.bricks.ValueSupplier;

import kotlin.jvm.functions.Function0;

public final class RequestSupplier implements ValueSupplier {
    final Function0 function;

    @Override
    public Object get() {
        return this.function.invoke();
    }

    public RequestSupplier(Function0 function) {
        this.function = function;
    }
}
