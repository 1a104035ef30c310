/*
 * Saves a bitmap that Glide has loaded into the device's image gallery and reports the result
 * through SaveCallback. Glide passes the decoded bitmap to onResourceReady. That method hands it
 * to MediaStore.Images.Media.insertImage with the stored file name and a shared description, and a
 * null result counts as failure. Once onLoadCleared has run, no later result reaches the caller.
 */
package com.evlalia.android.media.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;

import com.evlalia.android.R;

public final class MediaSaveTarget extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {
    public interface SaveCallback {
        void onSaved();

        void onFailed();
    }

    private final Context context;
    private SaveCallback callback;
    private final String fileName;
    private final String description;

    public MediaSaveTarget(Context context, String name, SaveCallback callback) {
        super();

        this.context = context;
        this.fileName = name;
        this.callback = callback;

        // Resolved once from string resources, so every image saved by this target gets the same
        // description text.
        description = context.getString(R.string.downloaded_photo_desc);
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        // insertImage returns the new image's content URI as a string, or null when the insert did
        // not succeed.
        final String url = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                resource,
                fileName,
                description);

        if (url == null) {
            // Reading the field into a local means the null check and the call use one value, even
            // if onLoadCleared clears the field.
            SaveCallback callback = this.callback;
            if (callback != null) {
                callback.onFailed();
            }
        }
        else {
            SaveCallback callback = this.callback;
            if (callback != null) {
                callback.onSaved();
            }
        }

    }

    // Drops the callback once the target is cleared
    @Override
    public void onLoadCleared(Drawable placeholder) {
        this.callback = null;
    }
}
