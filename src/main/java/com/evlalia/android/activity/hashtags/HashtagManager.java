/*
 * Each public method pairs a request factory for one HashTagApi endpoint with a mapper, and
 * sendCall from ObtainAuthRetryManager applies that mapper to the response body. followTag and
 * unfollowTag discard the body and report only Unit. autoCompleteTags and getFollowedTags turn a
 * null body into empty results. getTag passes its body through unchanged.
 */
package com.evlalia.android.activity.hashtags;

import androidx.lifecycle.LiveData;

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
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.libs.bricks.ValueSupplier;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import retrofit2.Call;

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
        // The response body carries nothing the app uses, so it is typed Object and replaced by
        // Unit.
        return sendCall(new ValueSupplier<Call<Object>>() {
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
        // Mirrors followTag against the delete endpoint; success only means the server accepted
        // the request.
        return sendCall(new ValueSupplier<Call<Object>>() {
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
        return sendCall(new ValueSupplier<Call<HashTags>>() {
            @Override
            public Call<HashTags> get() {
                // The partial name is sent exactly as typed; no trimming or lower-casing happens
                // here.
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
        return sendCall(new ValueSupplier<Call<FollowedTagsModel>>() {
            @Override
            public Call<FollowedTagsModel> get() {
                // The request is made inside the supplier, so each send uses the page and size
                // captured when getFollowedTags was called.
                return api.followedTags(page, size);
            }
        }, new Function1<FollowedTagsModel, PagedResult<Tag>>() {
            @Override
            public PagedResult<Tag> invoke(FollowedTagsModel body) {
                // A missing list or page becomes an empty list or a default Page.
                List<Tag> content = body != null ? body.getContent() : null;
                // Example: a null body gives an empty list with new Page(); a body whose content
                // is null but whose page is present keeps that page with an empty list.
                Page responsePage = body != null ? body.getPage() : null;
                return new PagedResult<>(content != null ? content : Collections.<Tag>emptyList(), responsePage != null ? responsePage : new Page());
            }
        });
    }

    public final LiveData<Resource<Tag>> getTag(final String name) {
        return sendCall(new ValueSupplier<Call<Tag>>() {
            @Override
            public Call<Tag> get() {
                return api.tag(name);
            }
        }, new Function1<Tag, Tag>() {
            @Override
            public Tag invoke(Tag body) {
                // Unlike the list calls, there is no null guard here: whatever body arrives is the
                // result.
                return body;
            }
        });
    }
}
