/*
 * Starts sharing a post on tap: the binder builds the share message, runs the share task in the
 * background and logs a "Click Share" event with the post type.
 */
package com.evlalia.android.activity.post.view.details.actions;

import android.content.Context;

import com.evlalia.android.activity.comment.PostViewModel;
import com.evlalia.android.activity.favourite.FavouriteFolderViewModel;
import com.evlalia.android.base.BaseActivity;
import com.evlalia.android.data.db.model.Post;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ShareClickHandler extends Lambda implements Function0 {
    final Context context;
    final Post post;

    /**
     * Returns at once; the share work goes on in the thread pool after the tap.
     */
    public final void trigger() {
        PostActionBinder.INSTANCE.sharePost(context, post);
    }

    @Override
    public Object invoke() {
        trigger();
        return Unit.INSTANCE;
    }

    ShareClickHandler(Context context, PostViewModel vm, Post post, FavouriteFolderViewModel favViewModel,
            BaseActivity activity) {
        super(0);
        this.context = context;
        this.post = post;
    }
}
