/*
 * Opens the profile of a post's owner when the avatar is tapped, unless a restricted intent
 * exists, which the navigator starts instead.
 */
package com.evlalia.android.activity.post.view.details.actions;

import android.content.Context;

import com.evlalia.android.activity.comment.PostViewModel;
import com.evlalia.android.data.db.model.Post;
import com.evlalia.android.data.db.model.Profile;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UserAvatarClickHandler extends Lambda implements Function0 {
    final Context context;
    final Post post;

    public final void trigger() {
        Profile owner = post.getOwner();
        // A post without an owner makes the tap do nothing; otherwise the owner's id selects the
        // profile.
        if (owner != null) {
            PostDetailNavigator.navigateToUser(PostDetailNavigator.INSTANCE, context, owner.getId());
        }
    }

    @Override
    public Object invoke() {
        trigger();
        return Unit.INSTANCE;
    }

    UserAvatarClickHandler(Context context, Post post, PostViewModel vm) {
        super(0);
        this.context = context;
        this.post = post;
    }
}
