/*
 * Exposes hashtag operations to the UI as LiveData streams of Resource values. Each public method
 * asks HashtagManager for a LiveData, wraps it in a new MediatorLiveData, and attaches an observer
 * that copies every emitted value into that mediator unchanged. findTag first checks the login
 * token from AppPreferences. With no token it skips the manager and returns a LiveData already
 * holding a success with a local Tag. Each call returns a fresh LiveData, so calls share no state
 * beyond the two injected collaborators.
 */
package com.evlalia.android.activity.hashtags;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.common.domain.PagedResult;
import com.evlalia.android.data.db.model.Hashtag;
import com.evlalia.android.data.db.model.Tag;
import com.evlalia.android.libs.bricks.Resource;

import java.util.List;

import kotlin.Unit;

public final class HashtagViewModel extends ViewModel {

    /**
     * Source of every remote request. The view model only forwards the LiveData it gets back.
     */
    private final HashtagManager service;
    /**
     * Read only by findTag, for the login token.
     */
    private final AppPreferences preferences;

    public HashtagViewModel(HashtagManager service, AppPreferences preferences) {
        this.service = service;
        this.preferences = preferences;
    }

    /**
     * The returned mediator mirrors the manager's follow LiveData, passing on each Resource it
     * emits.
     */
    public final LiveData<Resource<Unit>> followHashtag(String name) {
        LiveData<Resource<Unit>> followTag = this.service.followTag(name);
        MediatorLiveData<Resource<Unit>> resultMediator = new MediatorLiveData<>();
        // A MediatorLiveData observes its sources only while it has an active observer, so nothing
        // flows unless the caller observes the returned LiveData.
        resultMediator.addSource(followTag,
                new FollowObserver(resultMediator, followTag));
        return resultMediator;
    }

    public final LiveData<Resource<List<Hashtag>>> searchHashtags(String name) {
        LiveData<Resource<List<Hashtag>>> autocomplete = this.service.autoCompleteTags(name);
        MediatorLiveData<Resource<List<Hashtag>>> resultMediator = new MediatorLiveData<>();
        resultMediator.addSource(autocomplete,
                new SearchObserver<>(resultMediator, autocomplete));
        return resultMediator;
    }

    /**
     * limit and skip are passed unchanged to getFollowedTags, with no range check here.
     */
    public final LiveData<Resource<PagedResult<Tag>>> loadTagPage(int limit, int skip) {
        LiveData<Resource<PagedResult<Tag>>> page = this.service.getFollowedTags(limit, skip);
        MediatorLiveData<Resource<PagedResult<Tag>>> resultMediator = new MediatorLiveData<>();
        resultMediator.addSource(page,
                new TagPageObserver<>(resultMediator, page));
        return resultMediator;
    }

    /**
     * Works the same way as followHashtag, but against the manager's unfollow call.
     */
    public final LiveData<Resource<Unit>> unfollowHashtag(String name) {
        LiveData<Resource<Unit>> unfollowTag = this.service.unfollowTag(name);

        MediatorLiveData<Resource<Unit>> resultMediator = new MediatorLiveData<>();
        resultMediator.addSource(unfollowTag,
                new UnfollowObserver<>(resultMediator, unfollowTag));
        return resultMediator;
    }

    public final LiveData<Resource<Tag>> findTag(String name) {
        MutableLiveData<Resource<Tag>> result;

        // Only a non-null login token sends the lookup to the manager.
        if (this.preferences.getLoginToken() != null) {
            LiveData<Resource<Tag>> tag = this.service.getTag(name);

            MediatorLiveData<Resource<Tag>> resultMediator = new MediatorLiveData<>();
            resultMediator.addSource(tag,
                    new TagLookupObserver<>(resultMediator, tag));
            result = resultMediator;
        } else {
            // Without a login, answer with a local tag instead of asking the service
            Tag dummyTag = new Tag(null, name, 0L, false);
            // setValue must run on the main thread, so findTag must be called there when no token
            // is stored.
            result = new MutableLiveData<>();
            result.setValue(new Resource.Success<>(dummyTag));
        }
        return result;
    }

    /**
     * Forwards each value from the manager's LiveData into the mediator. The raw MediatorLiveData
     * type means the compiler does not check that T matches the mediator's value type.
     */
    private static final class FollowObserver<T> implements Observer<T> {

        final MediatorLiveData mediator;

        @Override
        public final void onChanged(T t) {
            // The conditional yields t in both branches, so a null emission reaches the mediator
            // as null.
            this.mediator.setValue(t != null ? t : null);
        }

        FollowObserver(MediatorLiveData mediator, LiveData liveData) {
            this.mediator = mediator;
        }
    }

    /**
     * Same forwarding as FollowObserver, used for autocomplete results.
     */
    private static final class SearchObserver<T> implements Observer<T> {

        final MediatorLiveData mediator;

        @Override
        public final void onChanged(T t) {
            this.mediator.setValue(t != null ? t : null);
        }

        SearchObserver(MediatorLiveData mediator, LiveData liveData) {
            this.mediator = mediator;
        }
    }

    /**
     * Same forwarding as FollowObserver, used for pages of followed tags.
     */
    private static final class TagPageObserver<T> implements Observer<T> {

        final MediatorLiveData mediator;

        @Override
        public final void onChanged(T t) {
            this.mediator.setValue(t != null ? t : null);
        }

        TagPageObserver(MediatorLiveData mediator, LiveData liveData) {
            this.mediator = mediator;
        }
    }

    /**
     * Same forwarding as FollowObserver, used for unfollow results.
     */
    private static final class UnfollowObserver<T> implements Observer<T> {

        final MediatorLiveData mediator;

        @Override
        public final void onChanged(T t) {
            this.mediator.setValue(t != null ? t : null);
        }

        UnfollowObserver(MediatorLiveData mediator, LiveData liveData) {
            this.mediator = mediator;
        }
    }

    /**
     * Same forwarding as FollowObserver, used for single-tag lookups.
     */
    private static final class TagLookupObserver<T> implements Observer<T> {

        final MediatorLiveData mediator;

        @Override
        public final void onChanged(T t) {
            this.mediator.setValue(t != null ? t : null);
        }

        TagLookupObserver(MediatorLiveData mediator, LiveData liveData) {
            this.mediator = mediator;
        }
    }
}
