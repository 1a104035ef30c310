/*
 * Forwards each Resource<PostPage> from PostRepository.related into the mediator that
 * PostViewModel.getRelatedPosts returns to its caller.
 */
package com.evlalia.android.activity.comment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.evlalia.android.data.db.model.PostPage;
import com.evlalia.android.libs.bricks.Resource;

    public final class RelatedPostsObserver<T> implements Observer<T> {
        final MediatorLiveData result;

        @Override
        public final void onChanged(T it) {
            // At runtime the cast only checks for Resource; any other value throws
            // ClassCastException.
            this.result.setValue((Resource<PostPage>) it);
        }

        public RelatedPostsObserver(MediatorLiveData result, LiveData liveData) {
            this.result = result;
        }
    }
