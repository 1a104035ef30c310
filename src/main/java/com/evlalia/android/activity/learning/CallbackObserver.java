/*
 * Wraps a one-argument Kotlin function as a lifecycle Observer and passes each changed value to it
 * unchanged.
 */
package com.evlalia.android.activity.learning;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

final class CallbackObserver implements Observer {
    private final Function1 callback;

    CallbackObserver(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object value) {
        callback.invoke(value);
    }
}
