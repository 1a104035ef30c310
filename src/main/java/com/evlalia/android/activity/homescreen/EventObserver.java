/*
 * Turns each change of a LiveData into an event on a MediatorLiveData. A non-null value is wrapped
 * in a ConsumableValue together with a callback, and null is passed on as null. The callback posts
 * null to the destination LiveData. When the destination is also the observed source, that reset
 * returns through onChanged and clears the mediator too.
 */
package com.evlalia.android.activity.homescreen;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.evlalia.android.ConsumableValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Republishes each non-null value on the mediator, wrapped with a callback that resets the source to null.
 */
public final class EventObserver<T> implements Observer<T> {

    final MediatorLiveData mediator;
    final MutableLiveData liveData;

    public EventObserver(MediatorLiveData mediator, LiveData liveDataSource, MutableLiveData liveDataDest) {
        this.mediator = mediator;
        this.liveData = liveDataDest;
    }

    @Override
    public final void onChanged(T value) {
        mediator.setValue(
                value == null
                        ? null
                        : new ConsumableValue<>(value, new Function0() {
                            final void clear() {
                                MutableLiveData target = liveData;
                                // postValue hands the null to the main thread later, so the caller
                                // that invoked the callback does not see the reset right away.
                                target.postValue(null);
                            }

                            @Override
                            public Object invoke() {
                                clear();
                                return Unit.INSTANCE;
                            }
                        }
        ));
    }
}
