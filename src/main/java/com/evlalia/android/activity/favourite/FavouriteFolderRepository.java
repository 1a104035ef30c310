/*
 * Each public method hands sendCall, inherited from ObtainAuthRetryManager, two callbacks: a
 * ValueSupplier that builds the Retrofit call for one FavouriteApi endpoint, and a Function1 that
 * turns the response body into the method's result. The folder calls return the body, or Unit. The
 * two post calls also change the Post they are given and publish it through the LiveData that
 * PostRepository shares. A FavFolderPatch carries either a folder name or a post id, with the
 * other left null.
 */
package com.evlalia.android.activity.favourite;

import androidx.lifecycle.LiveData;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.db.model.FavoriteFolder;
import com.evlalia.android.data.db.model.Post;
import com.evlalia.android.data.net.FavouriteApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.data.repository.ObtainAuthRetryManager;
import com.evlalia.android.data.repository.PostRepository;
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.libs.bricks.ValueSupplier;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import retrofit2.Call;

/**
 * Keeps the user's favourite folders and the posts in them through FavouriteApi. Every call sends a
 * new request and answers on a new LiveData, once, with a Success or an Error.
 */
public final class FavouriteFolderRepository extends ObtainAuthRetryManager {
    private final FavouriteApi api;
    private final PostRepository postRepository;

    public FavouriteFolderRepository(FavouriteApi api, PostRepository postRepository, AppPreferences preferences, UserApi userApi, AuthErrorManager authManager) {
        super(userApi, preferences, authManager);
        this.api = api;
        this.postRepository = postRepository;
    }

    public final LiveData<Resource<FavoriteFolder>> addFolder(final String name) {
        // A Retrofit Call can be executed only once, so handing over a factory lets sendCall build
        // a fresh Call for each send.
        return sendCall(new ValueSupplier<Call<FavoriteFolder>>() {
            @Override
            public Call<FavoriteFolder> get() {
                // Only the name is set; the post id slot stays null because no post is being
                // filed.
                return api.addFolder(new FavFolderPatch(name, null));
            }
        }, new Function1<FavoriteFolder, FavoriteFolder>() {
            @Override
            public FavoriteFolder invoke(FavoriteFolder body) {
                // The body is returned as is, null included; no empty fallback is made here,
                // unlike loadFolders.
                return body;
            }
        });
    }

    /**
     * On success the post is marked as saved in the folder and published through PostRepository,
     * so every screen showing it updates.
     */
    public final LiveData<Resource<Unit>> addPostToFolder(final long folderId, final Post post) {
        return sendCall(new ValueSupplier<Call<Unit>>() {
            @Override
            public Call<Unit> get() {
                // Only the post id is set; the target folder travels in the path argument.
                return api.addFavouriteFolderPost(folderId, new FavFolderPatch(null, post.getId()));
            }
        }, new Function1<Unit, Unit>() {
            @Override
            public Unit invoke(Unit body) {
                // The caller's Post instance is changed in place, so any code holding that same
                // object sees the new folder id even without observing.
                post.setFavouriteFolderId(folderId);
                // LiveData.setValue must be called on the main thread, so this mapper has to run
                // there.
                postRepository.getPost().setValue(post);
                return Unit.INSTANCE;
            }
        });
    }

    public final LiveData<Resource<List<FavoriteFolder>>> loadFolders() {
        return sendCall(new ValueSupplier<Call<List<FavoriteFolder>>>() {
            @Override
            public Call<List<FavoriteFolder>> get() {
                return api.folders();
            }
        }, new Function1<List<FavoriteFolder>, List<FavoriteFolder>>() {
            @Override
            public List<FavoriteFolder> invoke(List<FavoriteFolder> body) {
                // An empty body means no folders.
                return body != null ? body : Collections.<FavoriteFolder>emptyList();
            }
        });
    }

    public final LiveData<Resource<Unit>> removeFolder(final long folderId) {
        return sendCall(new ValueSupplier<Call<Unit>>() {
            @Override
            public Call<Unit> get() {
                // The class keeps no folder list, so nothing local is updated; a new loadFolders
                // call is the way to see the removal.
                return api.removeFolder(folderId);
            }
        }, new Function1<Unit, Unit>() {
            @Override
            public Unit invoke(Unit body) {
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * On success the post is marked as in no folder (0) and published through PostRepository.
     */
    public final LiveData<Resource<Unit>> removePostFromFolder(final long folderId, final Post post) {
        return sendCall(new ValueSupplier<Call<Object>>() {
            @Override
            public Call<Object> get() {
                return api.removePostFromFolder(folderId, post.getId());
            }
        }, new Function1<Object, Unit>() {
            @Override
            public Unit invoke(Object body) {
                post.setFavouriteFolderId(0L);
                postRepository.getPost().setValue(post);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * The patch is sent unchanged, and the folder the server returns is passed on as the result.
     */
    public final LiveData<Resource<FavoriteFolder>> updateFolder(final long folderId, final FavFolderPatch patch) {
        return sendCall(new ValueSupplier<Call<FavoriteFolder>>() {
            @Override
            public Call<FavoriteFolder> get() {
                return api.updateFolder(folderId, patch);
            }
        }, new Function1<FavoriteFolder, FavoriteFolder>() {
            @Override
            public FavoriteFolder invoke(FavoriteFolder body) {
                return body;
            }
        });
    }
}
