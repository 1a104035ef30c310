/*
 * Treats a tap on the author description like a tap on the post, going through the navigator's
 * post route to the web view or the details screen.
 */
package com.evlalia.android.activity.post.view.details.actions;

import android.content.Context;

import com.evlalia.android.activity.comment.PostViewModel;
import com.evlalia.android.data.db.model.Post;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UserDescriptionClickHandler extends Lambda implements Function0 {
    final Context context;
    final Post post;

    public final void trigger() {
        PostDetailNavigator.navigateToPost(PostDetailNavigator.INSTANCE, context, post);
    }

    @Override
    public Object invoke() {
        trigger();
        return Unit.INSTANCE;
    }

    /**
     * Arity 0 tells the Kotlin runtime this function takes no arguments.
     */
    UserDescriptionClickHandler(Context context, Post post, PostViewModel vm) {
        super(0);
        this.context = context;
        this.post = post;
    }
}
