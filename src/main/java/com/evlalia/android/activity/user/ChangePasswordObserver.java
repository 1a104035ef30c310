/*
 * Used by UserViewModel.changePassword to copy each Resource<Integer> from the repository into the
 * mediator returned to the caller.
 */
package com.evlalia.android.activity.user;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.evlalia.android.libs.bricks.Resource;

// Forwards each value of the source into the mediator.
public final class ChangePasswordObserver<T> implements Observer<T> {
    final MediatorLiveData result;

    public ChangePasswordObserver(MediatorLiveData result, LiveData source) {
        this.result = result;
    }

    @Override
    public final void onChanged(T t) {
        // Null stays null. The cast is unchecked, so a differently typed value is not rejected
        // here.
        this.result.setValue(t != null ? (Resource<Integer>) t : null);
    }
}
