/*
 * Observer that copies each value of a source LiveData into a MediatorLiveData. Non-null values
 * must be Resource instances, or the cast throws ClassCastException.
 */
package com.evlalia.android.base;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.evlalia.android.libs.bricks.Resource;

public final class MediatorForwarder<T> implements Observer<T> {
    final MediatorLiveData mediator;

    public MediatorForwarder(MediatorLiveData mediator, LiveData liveData) {
        this.mediator = mediator;
    }

    @Override
    public final void onChanged(T t) {
        this.mediator.setValue(t != null ? (Resource) t : null);
    }
}
