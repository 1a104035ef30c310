/*
 * Shows the post options bottom sheet on tap; it keeps the BaseActivity rather than a plain
 * context because the sheet is shown through the activity's support fragment manager.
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

final class MoreClickHandler extends Lambda implements Function0 {
    final BaseActivity activity;
    final Post post;

    /**
     * The binder skips the sheet when the activity is finishing or its state is already saved, so
     * a tap at those moments does nothing.
     */
    public final void trigger() {
        PostActionBinder.INSTANCE.showPostSheet(activity, post);
    }

    @Override
    public Object invoke() {
        trigger();
        return Unit.INSTANCE;
    }

    MoreClickHandler(Context context, PostViewModel vm, Post post, FavouriteFolderViewModel favViewModel,
            BaseActivity activity) {
        super(0);
        this.post = post;
        this.activity = activity;
    }
}
