/*
 * Bridges a Kotlin Function1 to the LiveData Observer interface, passing each changed value
 * straight to the callback.
 */
package com.evlalia.android.process;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

final class ObserverAdapter<T> implements Observer<T> {

    final Function1 callback;

    @Override
    public final void onChanged(T t) {
        callback.invoke(t);
    }

    ObserverAdapter(Function1 callback) {
        super();
        this.callback = callback;
    }
}
