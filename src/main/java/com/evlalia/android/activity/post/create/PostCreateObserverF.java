/*
 * Mirrors the photo upload result into the MediatorLiveData built by
 * PostCreateViewModel.uploadPhoto, which registers this observer for that source.
 */
package com.evlalia.android.activity.post.create;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.evlalia.android.libs.bricks.Resource;

/**
 * Passes every value to mediator.setValue unchanged. The LiveData argument is ignored.
 */
public final class PostCreateObserverF<T> implements Observer<T> {
    final MediatorLiveData mediator;

    public PostCreateObserverF(MediatorLiveData mediatorLiveData, LiveData liveData) {
        this.mediator = mediatorLiveData;
    }

    @Override
    public final void onChanged(T t) {
        MediatorLiveData mediatorLiveData = this.mediator;
        Resource resource;
        if (t != null) {
            // A non-null value that is not a Resource throws ClassCastException here; null is
            // forwarded as null.
            resource = (Resource) t;
        } else {
            resource = null;
        }
        mediatorLiveData.setValue(resource);
    }
}
