/*
 * Stores home-screen redirections in one MutableLiveData and exposes them through EventObserver as
 * consumable events, whose consumption resets the stored value.
 */
package com.evlalia.android.activity.homescreen;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evlalia.android.ConsumableValue;

public final class HomeViewModel extends ViewModel {
    private final MutableLiveData<HomeActivity.Redirection> events = new MutableLiveData<>();

    public final LiveData<ConsumableValue<HomeActivity.Redirection>> getResults() {
        MutableLiveData<HomeActivity.Redirection> events = this.events;
        // Each call builds a new mediator over the shared events. It receives values only while it
        // has active observers.
        MediatorLiveData mediator = new MediatorLiveData<>();
        mediator.addSource(events, new EventObserver<>(mediator, events, events));
        return mediator;
    }

    public final void postResult(HomeActivity.Redirection result) {
        // postValue works from any thread. If several results are posted before the main thread
        // runs, only the last one is delivered.
        events.postValue(result);
    }
}
