/*
 * Glide request listener that forwards each load result to one of two ObservableLiveData holders:
 * the GlideException on failure, the Drawable on success. Both callbacks return false, so Glide
 * still does its normal handling and sets the image or error drawable on the target.
 */
package com.evlalia.android.base;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evlalia.android.process.ObservableLiveData;

public final class ImageLoadListener implements RequestListener<Drawable> {
    final ObservableLiveData successCallback;

    final ObservableLiveData errorCallback;

    public ImageLoadListener(ObservableLiveData successCallback, ObservableLiveData errorCallback) {
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
        errorCallback.setValue(glideException);
        // False means the listener has not consumed the failure, so Glide goes on to apply its
        // error placeholder.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Drawable resource = drawable;
        // A null drawable is dropped without setting either holder, so observers hear nothing for
        // that load.
        if (resource == null) {
            return false;
        }
        // False afterwards lets Glide still put the drawable on the target as usual.
        successCallback.setValue(resource);
        return false;
    }
}
