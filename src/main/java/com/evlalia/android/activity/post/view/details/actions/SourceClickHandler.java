/*
 * Opens a post's source in the web view on tap through the navigator, which falls back to the post
 * details screen by id if starting the web view throws.
 */
package com.evlalia.android.activity.post.view.details.actions;

import android.content.Context;

import com.evlalia.android.activity.comment.PostViewModel;
import com.evlalia.android.data.db.model.Post;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SourceClickHandler extends Lambda implements Function0 {
    final Context context;
    final Post post;

    public final void trigger() {
        PostDetailNavigator.navigateToSource(PostDetailNavigator.INSTANCE, context, post);
    }

    @Override
    public Object invoke() {
        trigger();
        return Unit.INSTANCE;
    }

    SourceClickHandler(Context context, Post post, PostViewModel vm) {
        super(0);
        this.context = context;
        this.post = post;
    }
}
