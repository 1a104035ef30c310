package com.evlalia.android.activity.favourite;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.db.model.FavoriteFolder;
import com.evlalia.android.data.db.model.Post;
import com.evlalia.android.data.net.FavouriteApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.data.repository.ObtainAuthRetryManager;
import com.evlalia.android.data.repository.PostRepository;
import com.evlalia.android.libs.bricks.NetworkCodeException;
import com.evlalia.android.libs.bricks.Outcome;
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.libs.bricks.ValueSupplier;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import retrofit2.Call;
import retrofit2.Response;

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
        return send(new ValueSupplier<Call<FavoriteFolder>>() {
            @Override
            public Call<FavoriteFolder> get() {
                return api.addFolder(new FavFolderPatch(name, null));
            }
        }, new Function1<FavoriteFolder, FavoriteFolder>() {
            @Override
            public FavoriteFolder invoke(FavoriteFolder body) {
                return body;
            }
        });
    }

    /**
     * On success the post is marked as saved in the folder and published through PostRepository,
     * so every screen showing it updates.
     */
    public final LiveData<Resource<Unit>> addPostToFolder(final long folderId, final Post post) {
        return send(new ValueSupplier<Call<Unit>>() {
            @Override
            public Call<Unit> get() {
                return api.addFavouriteFolderPost(folderId, new FavFolderPatch(null, post.getId()));
            }
        }, new Function1<Unit, Unit>() {
            @Override
            public Unit invoke(Unit body) {
                post.setFavouriteFolderId(folderId);
                postRepository.getPost().setValue(post);
                return Unit.INSTANCE;
            }
        });
    }

    public final LiveData<Resource<List<FavoriteFolder>>> loadFolders() {
        return send(new ValueSupplier<Call<List<FavoriteFolder>>>() {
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
        return send(new ValueSupplier<Call<Unit>>() {
            @Override
            public Call<Unit> get() {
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
        return send(new ValueSupplier<Call<Object>>() {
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

    public final LiveData<Resource<FavoriteFolder>> updateFolder(final long folderId, final FavFolderPatch patch) {
        return send(new ValueSupplier<Call<FavoriteFolder>>() {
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

    /**
     * Makes a new Call for every attempt, since a request retried after a token refresh can't reuse
     * an executed one. A non-2xx status becomes an Error with a NetworkCodeException.
     */
    private <B, R> LiveData<Resource<R>> send(final ValueSupplier<Call<B>> call, final Function1<? super B, ? extends R> result) {
        final MutableLiveData<Resource<R>> liveData = new MutableLiveData<>();
        ValueSupplier<Response<B>> source = new ValueSupplier<Response<B>>() {
            @Override
            public Response<B> get() {
                try {
                    return call.get().execute();
                } catch (Exception e) {
                    throw FavouriteFolderRepository.<RuntimeException>rethrow(e);
                }
            }
        };
        requestWithPendingCheck(source, new Function1<Outcome<Response<B>>, Unit>() {
            @Override
            public Unit invoke(Outcome<Response<B>> outcome) {
                Resource<R> resource;
                if (outcome instanceof Outcome.Success) {
                    Response<B> response = ((Outcome.Success<Response<B>>) outcome).getValue();
                    if (response.isSuccessful()) {
                        resource = new Resource.Success<>(result.invoke(response.body()));
                    } else {
                        resource = new Resource.Error<>(new NetworkCodeException(response.code()), null);
                    }
                } else {
                    resource = new Resource.Error<>(((Outcome.Error<Response<B>>) outcome).getError(), null);
                }
                // The outcome arrives off the main thread.
                liveData.postValue(resource);
                return Unit.INSTANCE;
            }
        });
        return liveData;
    }

    // Rethrows the caught exception unchanged, checked or not
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
