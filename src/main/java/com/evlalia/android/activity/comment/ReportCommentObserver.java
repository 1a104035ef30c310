/*
 * Forwards each Resource<Unit> from PostRepository.reportComment into the mediator that
 * PostViewModel.reportComment returns; the Unit payload carries no data.
 */
package com.evlalia.android.activity.comment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.evlalia.android.libs.bricks.Resource;

import kotlin.Unit;

    public final class ReportCommentObserver<T> implements Observer<T> {
        final MediatorLiveData result;

        @Override
        public final void onChanged(T it) {
            // Only the Resource type is checked here; other values throw ClassCastException.
            this.result.setValue((Resource<Unit>) it);
        }

        public ReportCommentObserver(MediatorLiveData result, LiveData liveData) {
            this.result = result;
        }
    }
