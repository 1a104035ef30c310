/*
 * Passes each Resource<Comment> from PostRepository.removeLikeComment into the mediator that
 * PostViewModel.toggleCommentLike returns when the comment already has a like id.
 */
package com.evlalia.android.activity.comment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.evlalia.android.data.db.model.Comment;
import com.evlalia.android.libs.bricks.Resource;

    public final class RemoveCommentLikeObserver<T> implements Observer<T> {
        final MediatorLiveData result;

        @Override
        public final void onChanged(T it) {
            // The erased cast checks only for Resource; other values throw ClassCastException.
            this.result.setValue((Resource<Comment>) it);
        }

        public RemoveCommentLikeObserver(MediatorLiveData result, LiveData liveData) {
            this.result = result;
        }
    }
