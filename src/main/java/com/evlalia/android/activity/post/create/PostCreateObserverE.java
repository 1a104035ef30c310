package com.evlalia.android.activity.post.create;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.w;
import androidx.lifecycle.z;

import com.evlalia.android.libs.bricks.Resource;

/**
 * Passes every value to mediator.m unchanged. The LiveData argument is ignored.
 */
public final class PostCreateObserverE<T> implements z<T> {
    final w mediator;

    public PostCreateObserverE(w mediatorLiveData, LiveData liveData) {
        this.mediator = mediatorLiveData;
    }

    @Override
    public final void a(T t) {
        w mediatorLiveData = this.mediator;
        Resource resource;
        if (t != null) {
            // A value that is not a Resource throws ClassCastException here.
            resource = (Resource) t;
        } else {
            resource = null;
        }
        mediatorLiveData.m(resource);
    }
}
