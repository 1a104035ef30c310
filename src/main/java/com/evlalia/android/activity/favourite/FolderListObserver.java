/*
 * Used by FavouriteFolderViewModel.listFolders to relay each Resource<List<FavoriteFolder>> from
 * the repository's folder list into the caller's mediator.
 */
package com.evlalia.android.activity.favourite;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.evlalia.android.data.db.model.FavoriteFolder;
import com.evlalia.android.libs.bricks.Resource;

import java.util.List;

// Forwards each value of the source into the mediator.
public final class FolderListObserver<T> implements Observer<T> {
    final MediatorLiveData result;

    public FolderListObserver(MediatorLiveData result, LiveData source) {
        this.result = result;
    }

    @Override
    public final void onChanged(T t) {
        // Null stays null. Because of erasure, the cast cannot check the list's element type at
        // runtime.
        this.result.setValue(t != null ? (Resource<List<FavoriteFolder>>) t : null);
    }
}
