/*
 * Opens the list of posts for a post's category when the category control is tapped, running the
 * navigator's category route through a zero-argument Kotlin function that the view calls.
 */
package com.evlalia.android.activity.post.view.details.actions;

import android.content.Context;

import com.evlalia.android.activity.comment.PostViewModel;
import com.evlalia.android.data.db.model.Category;
import com.evlalia.android.data.db.model.Post;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CategoryClickHandler extends Lambda implements Function0 {
    final Context context;
    final Post post;

    public final void trigger() {
        Category category = post.getCategory();
        // A post without a category makes the tap do nothing, so no screen opens and no restricted
        // check runs.
        if (category != null) {
            PostDetailNavigator.navigateToCategory(PostDetailNavigator.INSTANCE, context, category);
        }
    }

    @Override
    public Object invoke() {
        trigger();
        return Unit.INSTANCE;
    }

    CategoryClickHandler(Context context, Post post, PostViewModel vm) {
        super(0);
        this.context = context;
        this.post = post;
    }
}
