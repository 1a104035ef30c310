/*
 * Adapts a Kotlin Function0 to ValueSupplier: each get call invokes the function again and returns
 * its result.
 */
package com.evlalia.android.base;

import com.evlalia.android.libs.bricks.ValueSupplier;

import kotlin.jvm.functions.Function0;

public final class ResponseSupplier implements ValueSupplier {
    final Function0 supplier;

    @Override
    public Object get() {
        return this.supplier.invoke();
    }

    public ResponseSupplier(Function0 supplier) {
        this.supplier = supplier;
    }
}
