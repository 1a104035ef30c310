/*
 * Exposes favourite-folder operations to the UI by calling one FavouriteFolderRepository method
 * per action and returning a fresh MediatorLiveData. Each mediator mirrors the repository's
 * LiveData through a per-action observer. The view model keeps no state beyond the repository, so
 * calls are independent and may come in any order. A mediator only watches its sources while it
 * has an active observer, so a caller must observe the returned LiveData to receive any Resource
 * the repository emits.
 */
package com.evlalia.android.activity.favourite;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import com.evlalia.android.data.db.model.FavoriteFolder;
import com.evlalia.android.data.db.model.Post;
import com.evlalia.android.libs.bricks.Resource;

import java.util.List;

import kotlin.Unit;

public final class FavouriteFolderViewModel extends ViewModel {
    private final FavouriteFolderRepository repository;

    public FavouriteFolderViewModel(FavouriteFolderRepository repository) {
        this.repository = repository;
    }

    /**
     * Each call builds its own mediator, so two createFolder calls never share one result stream.
     */
    public final LiveData<Resource<FavoriteFolder>> createFolder(String name) {
        LiveData<Resource<FavoriteFolder>> addFolder = this.repository.addFolder(name);
        MediatorLiveData<Resource<FavoriteFolder>> result = new MediatorLiveData<>();
        result.addSource(addFolder, new FolderLookupObserver<>(result, addFolder));
        return result;
    }

    public final LiveData<Resource<Unit>> addPostToFolder(FavoriteFolder folder, Post post) {
        LiveData<Resource<Unit>> addPostToFolder = this.repository.addPostToFolder(folder.getId(), post);
        MediatorLiveData<Resource<Unit>> result = new MediatorLiveData<>();
        result.addSource(addPostToFolder, new FolderPostObserver<>(result, addPostToFolder));
        return result;
    }

    public final LiveData<Resource<List<FavoriteFolder>>> listFolders() {
        LiveData<Resource<List<FavoriteFolder>>> loadFolders = this.repository.loadFolders();
        MediatorLiveData<Resource<List<FavoriteFolder>>> result = new MediatorLiveData<>();
        result.addSource(loadFolders, new FolderListObserver<>(result, loadFolders));
        return result;
    }

    /**
     * Only the folder's id reaches the repository; a null folder throws at getId before any
     * repository call.
     */
    public final LiveData<Resource<Unit>> deleteFolder(FavoriteFolder folder) {
        LiveData<Resource<Unit>> removeFolder = this.repository.removeFolder(folder.getId());
        MediatorLiveData<Resource<Unit>> result = new MediatorLiveData<>();
        result.addSource(removeFolder, new FolderDeleteObserver<>(result, removeFolder));
        return result;
    }

    /**
     * Unlike the other folder methods, this takes the folder id directly, so a caller holding only
     * an id can use it.
     */
    public final LiveData<Resource<Unit>> removePostFromFolder(long id, Post post) {
        LiveData<Resource<Unit>> removePostFromFolder = this.repository.removePostFromFolder(id, post);
        MediatorLiveData<Resource<Unit>> result = new MediatorLiveData<>();
        result.addSource(removePostFromFolder, new FolderPostRemoveObserver<>(result, removePostFromFolder));
        return result;
    }

    public final LiveData<Resource<FavoriteFolder>> renameFolder(FavoriteFolder folder, String name) {
        // Only the new name is set in the patch; its second argument stays null.
        LiveData<Resource<FavoriteFolder>> updateFolder = this.repository.updateFolder(folder.getId(), new FavFolderPatch(name, null));
        MediatorLiveData<Resource<FavoriteFolder>> result = new MediatorLiveData<>();
        result.addSource(updateFolder, new FolderRenameObserver<>(result, updateFolder));
        return result;
    }
}
