/*
 * Copies each Resource<Post> from PostRepository.unFollowPost into the mediator that
 * PostViewModel.unfollowPost hands back.
 */
package com.evlalia.android.activity.comment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.evlalia.android.data.db.model.Post;
import com.evlalia.android.libs.bricks.Resource;

    public final class UnfollowPostObserver<T> implements Observer<T> {
        final MediatorLiveData result;

        @Override
        public final void onChanged(T it) {
            // The erased cast checks only for Resource; other values throw ClassCastException.
            this.result.setValue((Resource<Post>) it);
        }

        public UnfollowPostObserver(MediatorLiveData result, LiveData liveData) {
            this.result = result;
        }
    }
