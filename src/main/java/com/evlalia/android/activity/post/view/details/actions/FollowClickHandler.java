/*
 * Flips whether the current user follows a post when the follow control is tapped, through the
 * navigator, which calls follow or unfollow on the stored view model.
 */
package com.evlalia.android.activity.post.view.details.actions;

import android.content.Context;

import com.evlalia.android.activity.comment.PostViewModel;
import com.evlalia.android.data.db.model.Post;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FollowClickHandler extends Lambda implements Function0 {
    final Post post;
    final PostViewModel postViewModel;

    public final void trigger() {
        PostDetailNavigator.followFromPost(PostDetailNavigator.INSTANCE, postViewModel, post);
    }

    @Override
    public Object invoke() {
        trigger();
        return Unit.INSTANCE;
    }

    /**
     * Unlike most handlers here it keeps the view model, since following changes state instead of
     * opening a screen.
     */
    FollowClickHandler(Context context, Post post, PostViewModel vm) {
        super(0);
        this.post = post;
        this.postViewModel = vm;
    }
}
