/*
 * Copies each Resource<PostCommentsResponse> from PostRepository.responses, unchanged, into the
 * mediator that PostViewModel.getResponses returns.
 */
package com.evlalia.android.activity.comment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.evlalia.android.data.db.model.PostCommentsResponse;
import com.evlalia.android.libs.bricks.Resource;

    public final class ResponsesObserver<T> implements Observer<T> {
        final MediatorLiveData result;

        @Override
        public final void onChanged(T it) {
            // At runtime the cast checks only for Resource; a value of a different type throws
            // ClassCastException.
            this.result.setValue((Resource<PostCommentsResponse>) it);
        }

        public ResponsesObserver(MediatorLiveData result, LiveData liveData) {
            this.result = result;
        }
    }
