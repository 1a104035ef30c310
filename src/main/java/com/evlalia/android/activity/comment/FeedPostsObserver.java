/*
 * Copies each Resource<FeedModelResponse> from PostRepository.getFeedPosts into the mediator that
 * PostViewModel.getFeedPosts returns to its caller.
 */
package com.evlalia.android.activity.comment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.evlalia.android.data.db.model.FeedModelResponse;
import com.evlalia.android.libs.bricks.Resource;

    public final class FeedPostsObserver<T> implements Observer<T> {
        final MediatorLiveData result;

        @Override
        public final void onChanged(T it) {
            // At runtime only the Resource type is checked; other values throw ClassCastException.
            this.result.setValue((Resource<FeedModelResponse>) it);
        }

        public FeedPostsObserver(MediatorLiveData result, LiveData liveData) {
            this.result = result;
        }
    }
