/*
 * Wraps a MutableLiveData so that Kotlin lambdas can observe it. observe adapts each lambda
 * through ObserverAdapter, bound to the owner's lifecycle.
 */
package com.evlalia.android.process;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ObservableLiveData<T> {

    private final MutableLiveData<T> liveData = new MutableLiveData<>();

    public final void observe(LifecycleOwner owner, Function1<? super T, Unit> receiver) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(receiver, "receiver");
        liveData.observe(owner, new ObserverAdapter<T>(receiver));
    }

    public final void setValue(T t) {
        // postValue may be called from any thread, but it delivers on the main thread later. If
        // several values are posted before delivery, observers receive only the last one.
        liveData.postValue(t);
    }
}
