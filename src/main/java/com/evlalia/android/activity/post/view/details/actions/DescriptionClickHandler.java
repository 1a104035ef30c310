/*
 * Routes a tap on a post's description to the navigator's post route, which opens either the web
 * view or the details screen depending on the post's type and category.
 */
package com.evlalia.android.activity.post.view.details.actions;

import android.content.Context;

import com.evlalia.android.activity.comment.PostViewModel;
import com.evlalia.android.data.db.model.Post;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DescriptionClickHandler extends Lambda implements Function0 {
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

    DescriptionClickHandler(Context context, Post post, PostViewModel vm) {
        // Arity 0 marks this as a function that takes no arguments.
        super(0);
        this.context = context;
        this.post = post;
    }
}
