/*
 * Likes or unlikes a post on tap through the binder, which first sends a restricted user to the
 * restricted screen instead.
 */
package com.evlalia.android.activity.post.view.details.actions;

import android.content.Context;

import com.evlalia.android.activity.comment.PostViewModel;
import com.evlalia.android.activity.favourite.FavouriteFolderViewModel;
import com.evlalia.android.base.BaseActivity;
import com.evlalia.android.data.db.model.Post;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LikeClickHandler extends Lambda implements Function0 {
    final Context context;
    final PostViewModel postViewModel;
    final Post post;

    public final boolean trigger() {
        return PostActionBinder.INSTANCE.toggleLike(context, postViewModel, post);
    }

    @Override
    public Object invoke() {
        return Boolean.valueOf(trigger());
    }

    LikeClickHandler(Context context, PostViewModel vm, Post post, FavouriteFolderViewModel favViewModel,
            BaseActivity activity) {
        super(0);
        this.context = context;
        this.postViewModel = vm;
        this.post = post;
    }
}
