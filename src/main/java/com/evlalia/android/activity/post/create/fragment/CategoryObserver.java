/*
 * Mirrors the category list result from the repository into the MediatorLiveData built by
 * CategoryViewModel.getCategories.
 */
package com.evlalia.android.activity.post.create.fragment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.evlalia.android.libs.bricks.Resource;

/**
 * Passes every value to mediator.setValue unchanged. The LiveData argument is ignored.
 */
public final class CategoryObserver<T> implements Observer<T> {
    final MediatorLiveData mediator;

    public CategoryObserver(MediatorLiveData mediatorLiveData, LiveData liveData) {
        this.mediator = mediatorLiveData;
    }

    @Override
    public final void onChanged(T t) {
        Resource resource;
        MediatorLiveData mediatorLiveData = this.mediator;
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
