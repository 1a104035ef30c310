/*
 * Forwards each value from a source LiveData into a MediatorLiveData as a Boolean, and passes null
 * through unchanged. The constructor keeps only the mediator and ignores the source argument.
 */
package com.evlalia.android.activity.subscription;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

public final class ConnectionObserver<T> implements Observer<T> {
    final MediatorLiveData mediator;

    @Override
    public final void onChanged(T obj) {
        Boolean bool;
        MediatorLiveData liveData = mediator;
        if (obj != null) {
            // A non-null value that is not a Boolean throws ClassCastException here.
            boolean bool2 = ((Boolean)obj).booleanValue();
            bool = Boolean.valueOf(bool2);
        } else {
            bool = null;
        }
        liveData.setValue(bool);
    }

    public ConnectionObserver(MediatorLiveData mediatorLiveData, LiveData liveData) {
        this.mediator = mediatorLiveData;
    }
}
