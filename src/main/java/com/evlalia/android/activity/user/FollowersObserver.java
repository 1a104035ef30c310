/*
 * Used by UserViewModel.followers to relay each Resource<PagedResult<Profile>> page of results
 * from the repository into the caller's mediator.
 */
package com.evlalia.android.activity.user;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.evlalia.android.common.domain.PagedResult;
import com.evlalia.android.data.db.model.Profile;
import com.evlalia.android.libs.bricks.Resource;

// Forwards each value of the source into the mediator.
public final class FollowersObserver<T> implements Observer<T> {
    final MediatorLiveData result;

    public FollowersObserver(MediatorLiveData result, LiveData source) {
        this.result = result;
    }

    @Override
    public final void onChanged(T t) {
        // Null passes through as null. Erasure means the cast cannot check the page's element type
        // at runtime.
        this.result.setValue(t != null ? (Resource<PagedResult<Profile>>) t : null);
    }
}
