/*
 * Opens a post's media when its image is tapped, via the navigator's media route, which picks the
 * YouTube player, the video player, the web view or the image screen from the post's type and url.
 */
package com.evlalia.android.activity.post.view.details.actions;

import android.content.Context;

import com.evlalia.android.activity.comment.PostViewModel;
import com.evlalia.android.data.db.model.Post;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PostImageClickHandler extends Lambda implements Function0 {
    final Context context;
    final Post post;

    public final void trigger() {
        PostDetailNavigator.navigateToMedia(PostDetailNavigator.INSTANCE, context, post);
    }

    @Override
    public Object invoke() {
        trigger();
        return Unit.INSTANCE;
    }

    PostImageClickHandler(Context context, Post post, PostViewModel vm) {
        super(0);
        this.context = context;
        this.post = post;
    }
}
