/*
 * Used by UserViewModel.loadProfile to copy each Resource<LoginResponse.Data> from the repository
 * into the mediator returned to the caller.
 */
package com.evlalia.android.activity.user;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.evlalia.android.data.db.model.LoginResponse;
import com.evlalia.android.libs.bricks.Resource;

// Forwards each value of the source into the mediator.
public final class ProfileObserver<T> implements Observer<T> {
    final MediatorLiveData result;

    public ProfileObserver(MediatorLiveData result, LiveData source) {
        this.result = result;
    }

    @Override
    public final void onChanged(T t) {
        // Runs on the main thread, as MediatorLiveData delivers it; null is forwarded as null.
        this.result.setValue(t != null ? (Resource<LoginResponse.Data>) t : null);
    }
}
