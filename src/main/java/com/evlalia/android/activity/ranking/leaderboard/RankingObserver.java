/*
 * Forwards each value from a LiveData source into a MediatorLiveData as a Resource, and passes
 * null through as null; the view model registers it as its source's observer.
 */
package com.evlalia.android.activity.ranking.leaderboard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.evlalia.android.libs.bricks.Resource;

public final class RankingObserver<T> implements Observer<T> {
    @SuppressWarnings("unchecked")
    @Override
    public final void onChanged(T t) {
        final Resource resource;

        // Any non-null value that is not a Resource fails here with a ClassCastException.
        if (t != null) resource = (Resource) t;
        else resource = null;

        result.setValue(resource);
    }

    final MediatorLiveData result;

    public RankingObserver(MediatorLiveData result, LiveData liveData) {
        this.result = result;
    }
}
