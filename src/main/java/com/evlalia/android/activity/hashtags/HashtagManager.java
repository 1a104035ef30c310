package com.evlalia.android.activity.hashtags;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.common.domain.Page;
import com.evlalia.android.common.domain.PagedResult;
import com.evlalia.android.data.db.model.FollowedTagsModel;
import com.evlalia.android.data.db.model.HashTags;
import com.evlalia.android.data.db.model.Hashtag;
import com.evlalia.android.data.db.model.Tag;
import com.evlalia.android.data.net.HashTagApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.data.repository.ObtainAuthRetryManager;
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
 * Follows, unfollows and looks up tags through HashTagApi. Every call sends a new request and
 * answers on a new LiveData, once, with a Success or an Error.
 */
public final class HashtagManager extends ObtainAuthRetryManager {
    private final HashTagApi api;

    public HashtagManager(HashTagApi api, UserApi userApi, AppPreferences preferences, AuthErrorManager authManager) {
        super(userApi, preferences, authManager);
        this.api = api;
    }

    public final LiveData<Resource<Unit>> followTag(final String name) {
        return send(new ValueSupplier<Call<Object>>() {
            @Override
            public Call<Object> get() {
                return api.addFollowedTag(name);
            }
        }, new Function1<Object, Unit>() {
            @Override
            public Unit invoke(Object body) {
                return Unit.INSTANCE;
            }
        });
    }

    public final LiveData<Resource<Unit>> unfollowTag(final String name) {
        return send(new ValueSupplier<Call<Object>>() {
            @Override
            public Call<Object> get() {
                return api.deleteFollowedTag(name);
            }
        }, new Function1<Object, Unit>() {
            @Override
            public Unit invoke(Object body) {
                return Unit.INSTANCE;
            }
        });
    }

    public final LiveData<Resource<List<Hashtag>>> autoCompleteTags(final String name) {
        return send(new ValueSupplier<Call<HashTags>>() {
            @Override
            public Call<HashTags> get() {
                return api.autoComplete(name);
            }
        }, new Function1<HashTags, List<Hashtag>>() {
            @Override
            public List<Hashtag> invoke(HashTags body) {
                // An empty body means no matching tags.
                return body != null ? body.getTags() : Collections.<Hashtag>emptyList();
            }
        });
    }

    /**
     * page and size go to the API as they are.
     */
    public final LiveData<Resource<PagedResult<Tag>>> getFollowedTags(final int page, final int size) {
        return send(new ValueSupplier<Call<FollowedTagsModel>>() {
            @Override
            public Call<FollowedTagsModel> get() {
                return api.followedTags(page, size);
            }
        }, new Function1<FollowedTagsModel, PagedResult<Tag>>() {
            @Override
            public PagedResult<Tag> invoke(FollowedTagsModel body) {
                // A missing list or page becomes an empty list or a default Page.
                List<Tag> content = body != null ? body.getContent() : null;
                Page responsePage = body != null ? body.getPage() : null;
                return new PagedResult<>(content != null ? content : Collections.<Tag>emptyList(), responsePage != null ? responsePage : new Page());
            }
        });
    }

    public final LiveData<Resource<Tag>> getTag(final String name) {
        return send(new ValueSupplier<Call<Tag>>() {
            @Override
            public Call<Tag> get() {
                return api.tag(name);
            }
        }, new Function1<Tag, Tag>() {
            @Override
            public Tag invoke(Tag body) {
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
                    throw HashtagManager.<RuntimeException>rethrow(e);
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
