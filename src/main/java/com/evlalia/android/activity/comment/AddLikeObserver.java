/*
 * Forwards each Resource<Post> from PostRepository.addLike, unchanged, into the mediator that
 * PostViewModel.addLike returns.
 */
package com.evlalia.android.activity.comment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.evlalia.android.data.db.model.Post;
import com.evlalia.android.libs.bricks.Resource;

    public final class AddLikeObserver<T> implements Observer<T> {
        final MediatorLiveData result;

        @Override
        public final void onChanged(T it) {
            // Runs on the main thread, where LiveData delivers changes; the cast checks only for
            // Resource.
            this.result.setValue((Resource<Post>) it);
        }

        public AddLikeObserver(MediatorLiveData result, LiveData liveData) {
            this.result = result;
        }
    }
