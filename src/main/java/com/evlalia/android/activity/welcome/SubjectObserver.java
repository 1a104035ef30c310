/*
 * Bridges a LiveData stream of Resource values to a Function1: only Resource.Success values reach
 * the callback, which receives the last top learning category of the LearningProfile result.
 * Loading and error values are dropped.
 */
package com.evlalia.android.activity.welcome;

import androidx.lifecycle.Observer;

import com.evlalia.android.data.db.model.LearningProfile;
import com.evlalia.android.libs.bricks.Resource;

import kotlin.jvm.functions.Function1;

public final class SubjectObserver<T> implements Observer<T> {
    final Function1 callback;

    @Override
    public final void onChanged(T t) {
        Resource resource = (Resource) t;
        if (resource instanceof Resource.Success) {
            this.callback.invoke(((LearningProfile) ((Resource.Success) resource).getResult()).getLastTopLearningCategory());
        }
    }

    public SubjectObserver(Function1 callback) {
        this.callback = callback;
    }
}
