/*
 * Stateless singleton that lets an activity or fragment react to the post held by a PostViewModel.
 * Each method resolves that view model from the caller's own ViewModel store straight away, then
 * observes its post LiveData with the caller as lifecycle owner, so the receiver gets only
 * non-null posts and stops receiving them when that lifecycle ends.
 */
package com.evlalia.android.activity.homescreen.fragments;

import com.evlalia.android.activity.comment.PostViewModel;
import com.evlalia.android.base.BaseActivity;
import com.evlalia.android.base.BaseFragment;
import com.evlalia.android.data.db.model.Post;

import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PostFeedObserver {
    public static final PostFeedObserver INSTANCE = new PostFeedObserver();

    private PostFeedObserver() {
    }

    public final void observePosts(BaseActivity baseActivity, Function1<? super Post, Unit> receiver) {
        Intrinsics.checkNotNullParameter(baseActivity, "activity");
        Intrinsics.checkNotNullParameter(receiver, "receiver");
        ((PostViewModel) LazyKt.lazy(new ActivityViewModelLazy(baseActivity, null, null)).getValue()).getPost().observe(baseActivity, new ActivityPostListener(receiver));
    }

    /**
     * Scoped to the fragment's store, so the fragment gets its own PostViewModel rather than the
     * activity's.
     */
    public final void observeFragmentPosts(BaseFragment baseFragment, Function1<? super Post, Unit> receiver) {
        Intrinsics.checkNotNullParameter(baseFragment, "fragment");
        Intrinsics.checkNotNullParameter(receiver, "receiver");
        ((PostViewModel) LazyKt.lazy(new FragmentViewModelLazy(baseFragment, null, null)).getValue()).getPost().observe(baseFragment, new FragmentPostListener(receiver));
    }
}
