/*
 * Forwards each Resource<Comment> from PostRepository.updateComment into the mediator that
 * PostViewModel.updateComment returns.
 */
package com.evlalia.android.activity.comment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.evlalia.android.data.db.model.Comment;
import com.evlalia.android.libs.bricks.Resource;

    public final class UpdateCommentObserver<T> implements Observer<T> {
        final MediatorLiveData result;

        @Override
        public final void onChanged(T it) {
            // At runtime only the Resource type is checked; any other value throws
            // ClassCastException.
            this.result.setValue((Resource<Comment>) it);
        }

        public UpdateCommentObserver(MediatorLiveData result, LiveData liveData) {
            this.result = result;
        }
    }
