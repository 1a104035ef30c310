/*
 * Decides which screen a tap on a post's title, description, media, source, author or category
 * opens, and starts it from the given context. bindClickHandlers attaches nine handlers, each
 * keeping the context and post, and each calls a public static bridge that forwards to a private
 * method on the single instance. Opening a category or a profile first starts the restricted
 * intent if one exists; link posts in the "Articles" category open in the web view, and a failing
 * web view falls back to the details screen.
 */
package com.evlalia.android.activity.post.view.details.actions;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evlalia.android.activity.comment.PostViewModel;
import com.evlalia.android.activity.media.YoutubePlayerActivity;
import com.evlalia.android.activity.post.view.PostViewBase;
import com.evlalia.android.activity.post.view.details.PostDetailImageActivity;
import com.evlalia.android.activity.post.view.details.PostDetailWebActivity;
import com.evlalia.android.activity.post.view.details.PostDetailsActivity;
import com.evlalia.android.activity.post.view.details.PostVideoPlayerActivity;
import com.evlalia.android.activity.post.view.list.PostsListActivity;
import com.evlalia.android.activity.user.profile.ProfileInformationActivity;
import com.evlalia.android.base.ContextUtilsKt;
import com.evlalia.android.base.UrlUtils;
import com.evlalia.android.data.db.model.Category;
import com.evlalia.android.data.db.model.Post;

import kotlin.jvm.internal.Intrinsics;

public final class PostDetailNavigator {
    public static final PostDetailNavigator INSTANCE = new PostDetailNavigator();

    private PostDetailNavigator() {
    }

    /**
     * These static bridges take the navigator explicitly so handler classes in this package can
     * reach its private methods.
     */
    public static final void navigateToCategory(PostDetailNavigator navigator, Context context, Category category) {
        navigator.openCategoryPosts(context, category);
    }

    public static final void followFromPost(PostDetailNavigator navigator, PostViewModel vm, Post post) {
        navigator.handleFollowClick(vm, post);
    }

    public static final void navigateToUser(PostDetailNavigator navigator, Context context, long userId) {
        navigator.openUserProfile(context, userId);
    }

    public static final void navigateToPost(PostDetailNavigator navigator, Context context, Post post) {
        navigator.openPostDetails(context, post);
    }

    public static final void navigateToMedia(PostDetailNavigator navigator, Context context, Post post) {
        navigator.openPostMedia(context, post);
    }

    public static final void navigateToSource(PostDetailNavigator navigator, Context context, Post post) {
        navigator.openWebPost(context, post);
    }

    private final void openCategoryPosts(Context context, Category category) {
        // a restricted intent, when present, is started instead of the requested screen
        Intent restricted = ContextUtilsKt.getRestrictedIntent(context);
        if (restricted != null) {
            context.startActivity(restricted);
            return;
        }
        context.startActivity(PostsListActivity.Companion.createIntent(context, category));
    }

    private final void handleFollowClick(PostViewModel vm, Post post) {
        // isFollowedByMe is a nullable Boolean and only TRUE counts as following, so TRUE calls
        // unfollowPost while FALSE or null calls followPost.
        boolean follow = !Intrinsics.areEqual(post.isFollowedByMe(), Boolean.TRUE);
        if (!follow) {
            vm.unfollowPost(post);
        } else {
            vm.followPost(post);
        }
    }

    /**
     * As in openCategoryPosts, a restricted intent replaces the profile screen; the user id comes
     * from the post owner in the name and avatar handlers.
     */
    private final void openUserProfile(Context context, long userId) {
        Intent restricted = ContextUtilsKt.getRestrictedIntent(context);
        if (restricted != null) {
            context.startActivity(restricted);
            return;
        }
        context.startActivity(ProfileInformationActivity.COMPANION.createIntent(context, userId));
    }

    private final void openPostDetails(Context context, Post post) {
        // link posts from the "Articles" category open in the web view
        if (Intrinsics.areEqual("LinkPost", post.getType())) {
            Category category = post.getCategory();
            String categoryName = category != null ? category.getName() : null;
            if (Intrinsics.areEqual(categoryName, "Articles")) {
                openWebPost(context, post);
                return;
            }
        }
        // Posts of any other type or category open PostDetailsActivity with the full post.
        Intent intent = PostDetailsActivity.PostDetailsLauncher.createIntentForPost(context, post);
        context.startActivity(intent);
    }

    private final void openPostMedia(Context context, Post post) {
        // Video posts never reach the image screen: an extracted video id opens the YouTube
        // player, otherwise a non-empty url opens PostVideoPlayerActivity, and with a null or
        // empty url the tap does nothing.
        if (Intrinsics.areEqual("VideoPost", post.getType())) {
            String url = post.getUrl();
            String videoId = UrlUtils.extractVideoId(url);
            if (!(videoId == null || videoId.length() == 0)) {
                Intent youtubeIntent = YoutubePlayerActivity.Companion.createIntent(context, videoId);
                context.startActivity(youtubeIntent);
                return;
            }
            if (!(post.getUrl() == null || post.getUrl().length() == 0)) {
                PostVideoPlayerActivity.Launcher launcher = PostVideoPlayerActivity.launcher;
                Intent videoIntent = launcher.createIntent(context,
                        post.getId(), post.getUrl());
                context.startActivity(videoIntent);
            }
            return;
        }

        // Same "Articles" rule as openPostDetails, so a link post in that category opens the web
        // view from either its text or its media.
        if (Intrinsics.areEqual("LinkPost", post.getType())) {
            Category category = post.getCategory();
            String categoryName = category != null ? category.getName() : null;
            if (Intrinsics.areEqual(categoryName, "Articles")) {
                openWebPost(context, post);
                return;
            }
        }

        // Every other type, including PhotoPost and link posts outside "Articles", opens the image
        // screen.
        Intent imageIntent = PostDetailImageActivity.Companion.createIntent(context, post);
        context.startActivity(imageIntent);
    }

    private final void openWebPost(Context context, Post post) {
        // Any exception while building or starting the web intent is logged with the post's string
        // form and recorded to Crashlytics, then the details screen opens by post id; a failure in
        // that fallback is not caught.
        try {
            Intent intent = PostDetailWebActivity.companion.newIntent(context, post);
            context.startActivity(intent);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("For future investigation, post = " + post);
            FirebaseCrashlytics.getInstance().recordException(e);
            context.startActivity(PostDetailsActivity.PostDetailsLauncher.createIntent(context, post.getId()));
        }
    }

    /**
     * Title, user description and description all route to the same post path, and user name and
     * avatar both open the owner's profile.
     */
    public final void bindClickHandlers(PostViewBase view, Context context, PostViewModel vm, Post post) {
        view.setOnTitleClicked(new TitleClickHandler(context, post, vm));
        view.setOnUserDescriptionClicked(new UserDescriptionClickHandler(context, post, vm));
        view.setOnDescriptionClicked(new DescriptionClickHandler(context, post, vm));
        view.setOnPostImageClicked(new PostImageClickHandler(context, post, vm));
        view.setOnFollowClicked(new FollowClickHandler(context, post, vm));
        view.setOnSourceClicked(new SourceClickHandler(context, post, vm));
        view.setOnUserNameClicked(new UserNameClickHandler(context, post, vm));
        view.setOnUserAvatarClicked(new UserAvatarClickHandler(context, post, vm));
        view.setOnCategoryClicked(new CategoryClickHandler(context, post, vm));
    }
}
