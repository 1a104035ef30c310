/*
 * Adapts a Kotlin no-argument function to ValueSupplier, so each get() call runs the action once
 * and returns its value.
 */
package com.evlalia.android.notification.repository;

import com.evlalia.android.libs.bricks.ValueSupplier;

import kotlin.jvm.functions.Function0;

public final class UnseenCountRequest implements ValueSupplier {
    final Function0 action;

    public UnseenCountRequest(Function0 action) {
        this.action = action;
    }

    @Override
    public Object get() {
        return action.invoke();
    }
}
