package com.evlalia.android.activity.post.create.fragment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.w;
import androidx.lifecycle.z;

import com.evlalia.android.libs.bricks.Resource;

/**
 * Passes every value to mediator.m unchanged. The LiveData argument is ignored.
 */
public final class CategoryObserver<T> implements z<T> {
    final w mediator;

    public CategoryObserver(w mediatorLiveData, LiveData liveData) {
        this.mediator = mediatorLiveData;
    }

    @Override
    public final void a(T t) {
        Resource resource;
        w mediatorLiveData = this.mediator;
        if (t != null) {
            // A value that is not a Resource throws ClassCastException here.
            resource = (Resource) t;
        } else {
            resource = null;
        }
        mediatorLiveData.m(resource);
    }
}
