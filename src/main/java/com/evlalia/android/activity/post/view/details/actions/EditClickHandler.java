/*
 * Opens the post editor for the stored post when the edit control is tapped; the binder builds the
 * editor intent and starts it from the stored context, with no restriction check.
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

final class EditClickHandler extends Lambda implements Function0 {
    final Context context;
    final Post post;

    public final void trigger() {
        PostActionBinder.INSTANCE.openEditor(context, post);
    }

    @Override
    public Object invoke() {
        trigger();
        return Unit.INSTANCE;
    }

    /**
     * The argument list matches the other handlers that bindActions creates; trigger reads only
     * the context and post kept here.
     */
    EditClickHandler(Context context, PostViewModel vm, Post post, FavouriteFolderViewModel favViewModel,
            BaseActivity activity) {
        super(0);
        this.context = context;
        this.post = post;
    }
}
