/*
 * Toggles a post's favourite state on tap through the binder, which either shows the restricted
 * screen, removes the post from its folder, or opens the folder picker.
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

final class FavourClickHandler extends Lambda implements Function0 {
    final Context context;
    final Post post;
    /**
     * Kept because removing a post from a folder goes through this view model rather than through
     * a new screen.
     */
    final FavouriteFolderViewModel favViewModel;

    public final void trigger() {
        PostActionBinder.INSTANCE.addToFavourites(context, favViewModel, post);
    }

    @Override
    public Object invoke() {
        trigger();
        return Unit.INSTANCE;
    }

    FavourClickHandler(Context context, PostViewModel vm, Post post, FavouriteFolderViewModel favViewModel,
            BaseActivity activity) {
        super(0);
        this.context = context;
        this.post = post;
        this.favViewModel = favViewModel;
    }
}
