/*
 * Copies each Resource<Comment> from PostRepository.addComment into the mediator that
 * PostViewModel.addComment hands to its caller.
 */
package com.evlalia.android.activity.comment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.evlalia.android.data.db.model.Comment;
import com.evlalia.android.libs.bricks.Resource;

    public final class AddCommentObserver<T> implements Observer<T> {
        final MediatorLiveData result;

        @Override
        public final void onChanged(T it) {
            // At runtime the cast only checks for Resource, so a value of another type throws
            // ClassCastException.
            this.result.setValue((Resource<Comment>) it);
        }

        public AddCommentObserver(MediatorLiveData result, LiveData liveData) {
            this.result = result;
        }
    }
