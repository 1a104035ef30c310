/*
 * Forwards each Resource<FeedModelResponse> from PostRepository.getForumPosts, unchanged, into the
 * mediator that PostViewModel.getForumPosts returns.
 */
package com.evlalia.android.activity.comment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.evlalia.android.data.db.model.FeedModelResponse;
import com.evlalia.android.libs.bricks.Resource;

    public final class ForumPostsObserver<T> implements Observer<T> {
        final MediatorLiveData result;

        @Override
        public final void onChanged(T it) {
            // Only the Resource type is checked here; a value of another type throws
            // ClassCastException.
            this.result.setValue((Resource<FeedModelResponse>) it);
        }

        public ForumPostsObserver(MediatorLiveData result, LiveData liveData) {
            this.result = result;
        }
    }
