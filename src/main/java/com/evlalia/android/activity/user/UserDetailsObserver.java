/*
 * Used by UserViewModel.loadUserDetails to relay each Resource<Profile> from the repository into
 * the caller's mediator.
 */
package com.evlalia.android.activity.user;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.evlalia.android.data.db.model.Profile;
import com.evlalia.android.libs.bricks.Resource;

// Forwards each value of the source into the mediator.
public final class UserDetailsObserver<T> implements Observer<T> {
    final MediatorLiveData result;

    public UserDetailsObserver(MediatorLiveData result, LiveData source) {
        this.result = result;
    }

    @Override
    public final void onChanged(T t) {
        // Null passes through as null. The cast is unchecked, so nothing here verifies the
        // Resource type.
        this.result.setValue(t != null ? (Resource<Profile>) t : null);
    }
}
