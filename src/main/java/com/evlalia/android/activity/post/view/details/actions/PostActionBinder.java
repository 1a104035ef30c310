/*
 * Wires a post view's action buttons to handler functions and holds the work each one does.
 * bindActions creates one handler per button, each keeping the context and post given at bind
 * time, and every handler calls back into the single shared instance. Like and favourite first
 * look for a restricted intent and start it instead of acting; the other actions start activities,
 * show a sheet or launch a background share task, and several log an analytics event with the post
 * type.
 */
package com.evlalia.android.activity.post.view.details.actions;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evlalia.android.activity.comment.PostViewModel;
import com.evlalia.android.activity.favourite.AddFavouritesActivity;
import com.evlalia.android.activity.favourite.FavouriteFolderViewModel;
import com.evlalia.android.activity.post.edit.PostEditorActivity;
import com.evlalia.android.activity.post.view.PostViewBase;
import com.evlalia.android.activity.post.view.details.PostCommentsActivity;
import com.evlalia.android.base.BaseActivity;
import com.evlalia.android.base.ContextUtilsKt;
import com.evlalia.android.base.PostOptionsSheet;
import com.evlalia.android.base.ShareUtil;
import com.evlalia.android.data.db.model.Post;
import com.evlalia.android.tracking.AnalyticsTracker;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class PostActionBinder {
    public static final PostActionBinder INSTANCE = new PostActionBinder();

    private PostActionBinder() {
    }

    /**
     * Handlers hold the post object passed here, so a view shown for a different post must be
     * bound again or its buttons keep acting on the old post.
     */
    public final void bindActions(PostViewBase view, Context context, BaseActivity activity,
            PostViewModel postViewModel, FavouriteFolderViewModel favViewModel, Post post) {
        view.setOnPostLikeClicked(new LikeClickHandler(context, postViewModel, post, favViewModel, activity));
        view.setOnCommentClicked(new CommentClickHandler(context, postViewModel, post, favViewModel, activity));
        view.setOnFavourClicked(new FavourClickHandler(context, postViewModel, post, favViewModel, activity));
        view.setOnShareClicked(new ShareClickHandler(context, postViewModel, post, favViewModel, activity));
        view.setOnEditClicked(new EditClickHandler(context, postViewModel, post, favViewModel, activity));
        view.setOnMoreClicked(new MoreClickHandler(context, postViewModel, post, favViewModel, activity));
    }

    public final void openComments(Context context, Post post) {
        Intent intent = PostCommentsActivity.Companion.newIntent(context, post,
                false);
        context.startActivity(intent);
        AnalyticsTracker.trackEvent("Click Comment", "Post Type", post.getType());
    }

    public final void openEditor(Context context, Post post) {
        Intent intent = PostEditorActivity.companion.createIntent(context, post);
        context.startActivity(intent);
    }

    public final void addToFavourites(Context context, FavouriteFolderViewModel favViewModel, Post post) {
        // a restricted intent, when present, is started instead of the action
        Intent restricted = ContextUtilsKt.getRestrictedIntent(context);
        if (restricted != null) {
            context.startActivity(restricted);
            return;
        }

        // A folder id above zero takes the remove path; null or zero opens the picker. For
        // example, id 7 calls removePostFromFolder(7, post), while id 0 starts
        // AddFavouritesActivity and logs the event.
        if (post.getFavouriteFolderId() != null && post.getFavouriteFolderId() > 0) {
            Long folderId = post.getFavouriteFolderId();
            favViewModel.removePostFromFolder(folderId, post);
        } else {
            Intent intent = AddFavouritesActivity.PostArgumentCompanion.createIntent(context, post);
            context.startActivity(intent);
            AnalyticsTracker.trackEvent("Click Add To Favourites", "Post Type", post.getType());
        }
    }

    public final void showPostSheet(BaseActivity activity, Post post) {
        // Fragment transactions after the activity state is saved throw IllegalStateException, so
        // both guards turn the tap into a no-op instead.
        if (activity.isFinishing()) {
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager.isStateSaved()) {
            return;
        }

        // Only a "PhotoPost" passes its url to the sheet; every other type passes null.
        String url = Intrinsics.areEqual("PhotoPost", post.getType()) ? post.getUrl() : null;
        PostOptionsSheet.Companion companion = PostOptionsSheet.Companion;
        Long ownerId = post.getOwnerId();
        // Throws a NullPointerException when the post has no owner id.
        Intrinsics.checkNotNull(ownerId);
        String postType = post.getType();
        BottomSheetDialogFragment sheet = companion.newInstance(ownerId, post.getId(), postType, url);
        sheet.show(activity.getSupportFragmentManager(), sheet.getTag());
    }

    public final boolean toggleLike(Context context, PostViewModel postViewModel, Post post) {
        Intent restricted = ContextUtilsKt.getRestrictedIntent(context);
        if (restricted != null) {
            context.startActivity(restricted);
            return false;
        }
        // A like id above zero takes the remove path; zero or below adds a like.
        if (post.getLikeId() > 0) {
            postViewModel.removeLike(post);
        } else {
            postViewModel.addLike(post);
        }
        return true;
    }

    public final void sharePost(Context context, Post post) {
        String message = ShareUtil.buildPostShareMessage(context, post);
        // The message goes to ShareShortLinkTask on AsyncTask's thread pool, holding the context
        // through a WeakReference so the task does not keep it from being collected.
        new ShareShortLinkTask(new WeakReference<>(context), message).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        String postType;
        // When the post or its type is null, the event records the literal string "null".
        if (post == null || (postType = post.getType()) == null) {
            postType = "null";
        }
        AnalyticsTracker.trackEvent("Click Share", "Post Type", postType);
    }
}
