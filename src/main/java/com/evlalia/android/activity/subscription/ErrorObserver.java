/*
 * Forwards each value from a source LiveData into a MediatorLiveData as an Integer, with null
 * passed through. The source given to the constructor is not stored.
 */
package com.evlalia.android.activity.subscription;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

public final class ErrorObserver<T> implements Observer<T> {
    final MediatorLiveData mediator;

    @Override
    public final void onChanged(T obj) {

        MediatorLiveData liveData = mediator;
        Integer integer = null;
        if (obj != null) {
            // A non-Integer value fails this cast.
            integer = (Integer)obj;
        }


        liveData.setValue(integer);
    }

    public ErrorObserver(MediatorLiveData mediatorLiveData, LiveData liveData) {
        this.mediator = mediatorLiveData;
    }
}
