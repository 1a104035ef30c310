/*
 * Used by FavouriteFolderViewModel.createFolder to copy each Resource<FavoriteFolder> emitted for
 * the new folder into the mediator returned to the caller.
 */
package com.evlalia.android.activity.favourite;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.evlalia.android.data.db.model.FavoriteFolder;
import com.evlalia.android.libs.bricks.Resource;

// Forwards each value of the source into the mediator.
public final class FolderLookupObserver<T> implements Observer<T> {
    final MediatorLiveData result;

    public FolderLookupObserver(MediatorLiveData result, LiveData source) {
        this.result = result;
    }

    @Override
    public final void onChanged(T t) {
        // Runs on the main thread, where MediatorLiveData delivers source changes, which setValue
        // requires.
        this.result.setValue(t != null ? (Resource<FavoriteFolder>) t : null);
    }
}
