/*
 * Used by FavouriteFolderViewModel.removePostFromFolder to relay each Resource<Unit> from the
 * repository into the mediator it returns.
 */
package com.evlalia.android.activity.favourite;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.evlalia.android.libs.bricks.Resource;

import kotlin.Unit;

// Forwards each value of the source into the mediator.
public final class FolderPostRemoveObserver<T> implements Observer<T> {
    final MediatorLiveData result;

    public FolderPostRemoveObserver(MediatorLiveData result, LiveData source) {
        this.result = result;
    }

    @Override
    public final void onChanged(T t) {
        // Null stays null, and the cast performs no runtime type check.
        this.result.setValue(t != null ? (Resource<Unit>) t : null);
    }
}
