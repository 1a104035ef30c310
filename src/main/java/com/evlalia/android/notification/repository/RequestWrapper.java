package com.evlalia.android.notification.repository;

import com.evlalia.android.libs.bricks.ValueSupplier;

import kotlin.jvm.functions.Function0;

/**
 * Adapts the request function to ValueSupplier. Each get() runs the function again and issues a
 * fresh request. Exceptions propagate unchanged.
 */
public final class RequestWrapper implements ValueSupplier {
    final Function0 action;

    public RequestWrapper(Function0 action) {
        this.action = action;
    }

    @Override
    public Object get() {
        return action.invoke();
    }
}
