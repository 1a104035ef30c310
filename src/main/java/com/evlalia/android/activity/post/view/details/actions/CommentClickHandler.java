/*
 * Opens the comment screen for a post when its comment control is tapped, handing the stored
 * context and post to the binder's openComments, which also logs an analytics event with the post
 * type.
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

final class CommentClickHandler extends Lambda implements Function0 {
    final Context context;
    final Post post;

    public final void trigger() {
        PostActionBinder.INSTANCE.openComments(context, post);
    }

    @Override
    public Object invoke() {
        trigger();
        return Unit.INSTANCE;
    }

    CommentClickHandler(Context context, PostViewModel vm, Post post, FavouriteFolderViewModel favViewModel,
            BaseActivity activity) {
        super(0);
        this.context = context;
        this.post = post;
    }
}
