/*
 * Opens the profile of a post's owner when the name is tapped, doing the same as the avatar
 * handler.
 */
package com.evlalia.android.activity.post.view.details.actions;

import android.content.Context;

import com.evlalia.android.activity.comment.PostViewModel;
import com.evlalia.android.data.db.model.Post;
import com.evlalia.android.data.db.model.Profile;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UserNameClickHandler extends Lambda implements Function0 {
    final Context context;
    final Post post;

    public final void trigger() {
        Profile owner = post.getOwner();
        // No owner means no navigation; the restricted intent check happens inside the navigator,
        // after this null check.
        if (owner != null) {
            PostDetailNavigator.navigateToUser(PostDetailNavigator.INSTANCE, context, owner.getId());
        }
    }

    @Override
    public Object invoke() {
        trigger();
        return Unit.INSTANCE;
    }

    UserNameClickHandler(Context context, Post post, PostViewModel vm) {
        super(0);
        this.context = context;
        this.post = post;
    }
}
