/*
 * Shows one post's image full screen in a zoomable view, with a footer of post actions below it.
 * The post arrives in the launching intent under the key built by PostArgumentHolder. onCreate
 * reads it and starts a Glide load whose listener feeds drawableLiveData and errorLiveData. It
 * also subscribes to the post view model and the shared post feed, so fresher copies of the post
 * replace the intent argument and rebind the footer. A deleted post, found at start or in a later
 * update, shows a toast and closes the screen; a failed image load shows an alert whose report
 * closes it.
 */
package com.evlalia.android.activity.post.view.details;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.github.chrisbanes.photoview.PhotoView;
import com.evlalia.android.R;
import com.evlalia.android.activity.comment.PostExtensionsKt;
import com.evlalia.android.activity.comment.PostViewModel;
import com.evlalia.android.activity.favourite.FavouriteFolderViewModel;
import com.evlalia.android.activity.homescreen.fragments.PostFeedObserver;
import com.evlalia.android.activity.post.view.PostFooterView;
import com.evlalia.android.activity.post.view.details.PostDetailImageActivity.Companion.PostArgumentHolder;
import com.evlalia.android.activity.post.view.details.actions.PostActionBinder;
import com.evlalia.android.base.AlertDialogs;
import com.evlalia.android.base.BaseActivity;
import com.evlalia.android.base.ImageLoadListener;
import com.evlalia.android.base.ImageUrlFactory;
import com.evlalia.android.base.ShareUtil;
import com.evlalia.android.base.dialog.AlertDialogListener;
import com.evlalia.android.data.db.model.Post;
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.process.ObservableLiveData;
import com.evlalia.android.tracking.AnalyticsTracker;
import com.source.bricks.activity.argument.ActivityArgument;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class PostDetailImageActivity extends BaseActivity implements AlertDialogListener {

    /**
     * Holds the reference to the postArg property, passed as the property argument whenever
     * postArgument is read or written.
     */
    static final KProperty[] postArgProperties;

    public static final Companion Companion;

    /**
     * Created on first use by findCachedViewById; maps view ids to views found in this activity's
     * layout.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Every instance uses the one accessor created in PostArgumentHolder's static block, so the
     * key read here matches the key createIntent writes.
     */
    @NonNull
    private final ActivityArgument<Post> postArgument = PostArgumentHolder.INSTANCE.getPostArgument();

    /**
     * Resolved through Koin on the first getActivityViewModel call; later calls return the same
     * instance.
     */
    @NonNull
    private final Lazy activityViewModel = LazyKt.lazy(new ActivityViewModelLazy(this, null, null));

    /**
     * Resolved only when the favourite footer action first calls getFavouriteViewModel.
     */
    @NonNull
    private final Lazy favouriteViewModel = LazyKt.lazy(new FavouriteViewModelLazy(this, null, null));

    /**
     * Both live data objects are handed to the ImageLoadListener of the Glide request in onCreate.
     * DrawableObserver watches this one and hides the progress bar, while ErrorObserver watches
     * errorLiveData and shows the error alert.
     */
    @NonNull
    private final ObservableLiveData<Drawable> drawableLiveData = new ObservableLiveData<>();

    @NonNull
    private final ObservableLiveData<Exception> errorLiveData = new ObservableLiveData<>();

    static {
        // Builds the postArg property reference used by getPostArg and setPostArg; Companion is
        // created after it in the same static block.
        KProperty[] properties = new KProperty[1];
        MutablePropertyReference1Impl postArgReference = new MutablePropertyReference1Impl(
                PostDetailImageActivity.class,
                "postArg",
                "getPostArg()Lcom/evlalia/android/data/db/model/Post;",
                0
        );
        Reflection.mutableProperty1(postArgReference);
        properties[0] = postArgReference;
        postArgProperties = properties;
        Companion = new Companion();
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Builds the launch intent by storing the post in the intent's arguments bundle under the
         * accessor's name, "arguments.Post". getPostArg later reads this same key. The post must
         * be Serializable or Parcelable, or putExtra throws IllegalArgumentException.
         */
        @NonNull
        public Intent createIntent(@NonNull Context context, @NonNull Post post) {
            final Intent intent = new Intent(context, PostDetailImageActivity.class);
            final ActivityArgument<Post> argument = PostArgumentHolder.INSTANCE.getPostArgument();
            argument.putExtra(intent, argument.getName(), post);
            return intent;
        }

        /**
         * Holds the delegate that reads and writes the post argument of the activity intent
         */
        public static final class PostArgumentHolder {

            static final KProperty[] properties;

            public static final PostArgumentHolder INSTANCE;

            /**
             * Set once, in the static block, to the ConstantArgumentProperty returned by
             * ArgumentDelegate.
             */
            private static final ReadOnlyProperty argument;

            static {
                // Order matters here: properties and INSTANCE must be set before provideDelegate
                // runs, because it receives both. With no name override, the property name "Post"
                // becomes the extra key "arguments.Post".
                KProperty[] propertyArray = new KProperty[1];
                PropertyReference1Impl postReference = new PropertyReference1Impl(
                        PostArgumentHolder.class,
                        "Post",
                        "getPost()Lcom/source/bricks/activity/argument/ActivityArgument;",
                        0
                );
                Reflection.property1(postReference);
                propertyArray[0] = postReference;
                properties = propertyArray;
                INSTANCE = new PostArgumentHolder();
                argument = new ArgumentDelegate(null, null).provideDelegate(INSTANCE, properties[0]);
            }

            private PostArgumentHolder() {}

            /**
             * Returns the same IntentExtraAccessor on every call, because the stored property
             * ignores its arguments.
             */
            @SuppressWarnings("unchecked")
            public ActivityArgument<Post> getPostArgument() {
                return (ActivityArgument<Post>) argument.getValue(this, properties[0]);
            }
        }
    }

    /**
     * Calls super first, then replaces the closing animation, so each finish call, including those
     * from the deleted-post checks and the error alert, uses the shrink-out animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out_shrink_center);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in_grow_center, R.anim.fade_out);
        setContentView(R.layout.activity_post_detail_image);

        // getPostArg goes through IntentExtraAccessor.getValue, which throws IllegalStateException
        // when the intent carries no Post under the key.
        final Post post = getPostArg();
        if (post != null) {
            setSupportActionBar((Toolbar) findCachedViewById(R.id.toolbar));
            final ActionBar supportActionBar = getSupportActionBar();
            // Title and toolbar styling only apply when setSupportActionBar produced an action
            // bar.
            if (supportActionBar != null) {
                TextView tvTitle = (TextView) findCachedViewById(R.id.toolbarTitle);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                ((Toolbar) findCachedViewById(R.id.toolbar)).setBackgroundColor(0x66000000);
                setToolbarTitle(ShareUtil.getPostText(post));
                supportActionBar.setDisplayHomeAsUpEnabled(true);
                supportActionBar.setHomeButtonEnabled(true);
            }
            // A post already marked deleted in the intent closes the screen before any observer or
            // image request is set up.
            if (PostExtensionsKt.isDeleted(post)) {
                Toast.makeText(this, R.string.error_deleted_post, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            final Resources resources = getResources();
            // Sends the screen width in pixels along with the post id. Only Success resources are
            // handled, and each result goes through loadPost, which may close the screen.
            getActivityViewModel().getPostById(
                    post.getId(),
                    resources.getDisplayMetrics().widthPixels
            ).observe(this, new Observer<Resource>() {
                @Override
                public void onChanged(final Resource resource) {
                    if (resource instanceof Resource.Success) {
                        loadPost((Post) ((Resource.Success) resource).getResult());
                    }
                }
            });

            // Updates from the shared post feed also go through loadPost, via PostObserver, for as
            // long as this activity's lifecycle allows.
            PostFeedObserver.INSTANCE.observePosts(this, new PostObserver());
            drawableLiveData.observe(this, new DrawableObserver());
            errorLiveData.observe(this, new ErrorObserver());

            // Falls back from the animated thumbnail to the still one; for example, a post with no
            // thumbnail GIF url uses getThumbnailUrl.
            String thumbnailUrl = post.getThumbnailGifUrl();
            if (thumbnailUrl == null) {
                thumbnailUrl = post.getThumbnailUrl();
            }

            // Full-size media posts show their own url, everything else the thumbnail
            String imageUrl = thumbnailUrl;
            // For example, a PhotoPost with a non-null url loads that url, while any other type,
            // or a media post whose url is null, keeps the thumbnail url chosen above.
            if ("GifPost".equals(post.getType()) || "VideoPost".equals(post.getType()) || "PhotoPost".equals(post.getType())) {
                final String url = post.getUrl();
                if (url != null) {
                    imageUrl = url;
                }
            }

            ((ProgressBar) findCachedViewById(R.id.progressBar)).setVisibility(View.VISIBLE);

            // No request is made when neither url is available, and the progress bar set visible
            // above stays shown, since only the image observers hide it.
            if (imageUrl == null) {
                return;
            }

            final GlideUrl glideUrl = ImageUrlFactory.createImageUrl(imageUrl);
            final ImageView imageView = (PhotoView) findCachedViewById(R.id.ivPostImage);
            final RequestBuilder<Drawable> requestBuilder = Glide.with(imageView.getContext()).load(glideUrl);
            // DiskCacheStrategy.DATA keeps the downloaded source data in Glide's disk cache rather
            // than transformed results.
            final RequestBuilder<Drawable> builder = requestBuilder.fitCenter().diskCacheStrategy(DiskCacheStrategy.DATA);
            final CharSequence thumbnailGifUrl = post.getThumbnailGifUrl();
            // A thumbnail request loads first and is shown while the main image loads, but only
            // when the thumbnail GIF url is null or empty. In the null case, thumbnailUrl holds
            // the getThumbnailUrl value.
            if (thumbnailGifUrl == null || thumbnailGifUrl.length() == 0) {
                builder.thumbnail(Glide.with(this)
                        .load(ImageUrlFactory.createImageUrl(thumbnailUrl))
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                );
            }
            // The listener is attached before into starts the request, so both outcomes reach the
            // live data observed above.
            builder.listener(new ImageLoadListener(drawableLiveData, errorLiveData));
            builder.into(imageView);
            return;
        }
        // Reached only when getPostArg returned null.
        showLoadError(null);
    }

    private FavouriteFolderViewModel getFavouriteViewModel() {
        return (FavouriteFolderViewModel) favouriteViewModel.getValue();
    }

    /**
     * Reads the post from this activity's intent; this throws rather than returning null when the
     * post is absent.
     */
    private Post getPostArg() {
        return (Post) postArgument.getValue(this, postArgProperties[0]);
    }

    /**
     * Writes the post back into this activity's intent, so later getPostArg calls in onStart and
     * onResume see the updated copy.
     */
    private void setPostArg(final Post post) {
        postArgument.setValue(this, postArgProperties[0], post);
    }

    /**
     * The first call triggers Koin resolution through ActivityViewModelLazy.
     */
    @NonNull
    private PostViewModel getActivityViewModel() {
        return (PostViewModel) activityViewModel.getValue();
    }

    /**
     * Stores the post and binds it to the footer, or closes the screen if the post was deleted
     *
     * @param post Non-null {@link com.evlalia.android.data.db.model.Post} instance to load
     */
    private void loadPost(@NonNull final Post post) {
        if (PostExtensionsKt.isDeleted(post)) {
            Toast.makeText(this, R.string.error_deleted_post, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Storing the post before binding keeps the intent argument and the footer on the same
        // copy of the post.
        setPostArg(post);
        bindFooter(post);
    }

    private void hideProgress() {
        final ProgressBar progressBar = (ProgressBar) findCachedViewById(R.id.progressBar);
        // GONE also removes the bar from layout, not just from view.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Displays error message to the user
     *
     * @param exception Instance of {@link Exception}
     */
    private void showLoadError(@Nullable final Exception exception) {
        // Hides the spinner before the alert appears. FinishOnDismiss closes the screen when the
        // dialog reports back, whatever the exception was.
        hideProgress();

        // Display alert if unable to load the image
        AlertDialogs.showAlert(this, R.string.app_name, R.string.there_was_problem_with_loading_image, false, new FinishOnDismiss());
    }

    /**
     * Binds post to footer
     *
     * @param post Instance of {@link Post}
     */
    private void bindFooter(@NonNull final Post post) {
        ((PostFooterView) findCachedViewById(R.id.postFooter)).setPost(post);
        ((PostFooterView) findCachedViewById(R.id.postFooter)).setOnPostLikeClicked(new Function0<Boolean>() {
            @Override
            public Boolean invoke() {
                // Returns PostActionBinder's Boolean result to the footer. Each handler here
                // captures the post given to this call, so a newer copy of the post reaches the
                // handlers only after another bindFooter call.
                return PostActionBinder.INSTANCE.toggleLike(PostDetailImageActivity.this, getActivityViewModel(), post);
            }
        });
        ((PostFooterView) findCachedViewById(R.id.postFooter)).setOnCommentClicked(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                PostActionBinder.INSTANCE.openComments(PostDetailImageActivity.this, post);
                return Unit.INSTANCE;
            }
        });
        ((PostFooterView) findCachedViewById(R.id.postFooter)).setOnFavourClicked(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                PostActionBinder.INSTANCE.addToFavourites(PostDetailImageActivity.this, getFavouriteViewModel(), post);
                return Unit.INSTANCE;
            }
        });
        ((PostFooterView) findCachedViewById(R.id.postFooter)).setOnShareClicked(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                PostActionBinder.INSTANCE.sharePost(PostDetailImageActivity.this, post);
                return Unit.INSTANCE;
            }
        });
        ((PostFooterView) findCachedViewById(R.id.postFooter)).setOnEditClicked(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                PostActionBinder.INSTANCE.openEditor(PostDetailImageActivity.this, post);
                return Unit.INSTANCE;
            }
        });
        ((PostFooterView) findCachedViewById(R.id.postFooter)).setOnMoreClicked(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                PostActionBinder.INSTANCE.showPostSheet(PostDetailImageActivity.this, post);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Unit unit = Unit.INSTANCE;
        // Sends a post-detail analytics event each time the screen starts, using the current
        // argument, which loadPost may have replaced.
        final Post post = getPostArg();
        if (post != null) {
            AnalyticsTracker.INSTANCE.trackPostDetail(post);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Unit unit = Unit.INSTANCE;

        final Post post = getPostArg();
        if (post != null) {
            // Rebinding on resume refreshes the footer and its handlers from the stored argument
            // when the screen comes back to the foreground.
            bindFooter(post);
        }
    }

    /**
     * Closes the screen once the alert dialog reports back
     */
    private final class FinishOnDismiss implements Function1<Integer, Unit> {
        @Override
        public Unit invoke(final Integer dialogId) {
            // The dialog id is ignored; any report closes the screen.
            finish();
            return Unit.INSTANCE;
        }
    }

    /**
     * Called with the drawable of the image load request; a non-null drawable means the image
     * has been loaded.
     */
    private final class DrawableObserver implements Function1<Drawable, Unit> {
        @Override
        public Unit invoke(final Drawable drawable) {
            // A null drawable is ignored and leaves the progress bar visible.
            if (drawable != null) {
                hideProgress();
            }
            return Unit.INSTANCE;
        }
    }

    /**
     * Function that is called when error in image load request is thrown.
     */
    private final class ErrorObserver implements Function1<Exception, Unit> {
        @Override
        public Unit invoke(final Exception exception) {
            // Only a non-null exception shows the alert, which then closes the screen.
            if (exception != null) {
                showLoadError(exception);
            }
            return Unit.INSTANCE;
        }
    }

    /**
     * Called when an updated {@link Post} is observed
     */
    private final class PostObserver implements Function1<Post, Unit> {
        @Override
        public Unit invoke(@NonNull final Post post) {
            // loadPost stores the post and binds the footer, or closes the screen for a deleted
            // post; bindFooter then runs in both cases.
            loadPost(post);
            bindFooter(post);
            return Unit.INSTANCE;
        }
    }

    /**
     * Looks up a view by id and caches the result
     */
    public View findCachedViewById(int id) {
        // Creates the map lazily. A null result from findViewById is stored but reads back as a
        // miss, so the lookup repeats on the next call.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View cachedView = viewCache.get(id);
        if (cachedView == null) {
            cachedView = findViewById(id);
            viewCache.put(id, cachedView);
        }
        return cachedView;
    }

}
