/*
 * Posts list fragment for a single category. newInstance writes the id into the fragment's
 * arguments through the categoryId delegate, and fetchPage reads it back to request each page from
 * a PostViewModel. The view model is created on first use, and results go to the base class's
 * onFeedLoaded or onLoadError. Both delegate calls pass the property metadata built in the static
 * block.
 */
package com.evlalia.android.activity.post.view.list.posts;

import android.content.res.Resources;

import androidx.lifecycle.Observer;

import com.evlalia.android.activity.comment.PostViewModel;
import com.evlalia.android.data.db.model.FeedModelResponse;
import com.evlalia.android.data.db.model.FeedType;
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import java.util.HashMap;

import kotlin.LazyKt;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.reflect.KProperty;
import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CategoryPostsFragment extends BasePostsListFragment {
    static final KProperty[] $$delegatedProperties;
    public static final CategoryPostsFragment.Companion Companion;
    private static final String TAG;
    private HashMap _$_findViewCache;
    /**
     * The static block has already filled $$delegatedProperties before any instance exists, so
     * index 0 is set when this field is initialized.
     */
    private final FragmentStoredProperty categoryId$delegate =
            new CategoryIdArgumentProvider(null, null).provideDelegate(this, CategoryPostsFragment.$$delegatedProperties[0]);
    /**
     * The view model is resolved from Koin on the first getViewModel call, not when the fragment
     * is constructed.
     */
    private final Lazy viewModel$delegate = LazyKt.lazy(new PostViewModelInitializer(this, null, null));

    static {
        // Property metadata passed to the categoryId delegate
        KProperty[] properties = new KProperty[1];
        MutablePropertyReference1Impl categoryIdProperty = new MutablePropertyReference1Impl(CategoryPostsFragment.class, "categoryId", "getCategoryId()J", 0);
        Reflection.mutableProperty1(categoryIdProperty);
        properties[0] = categoryIdProperty;
        $$delegatedProperties = properties;
        Companion = new CategoryPostsFragment.Companion(null);
        String simpleName = CategoryPostsFragment.class.getSimpleName();
        TAG = simpleName;
    }

    public static final String access$getTAG$cp() {
        return TAG;
    }

    public static final void access$setCategoryId$p(CategoryPostsFragment fragment, long categoryId) {
        fragment.setCategoryId(categoryId);
    }

    @Override
    protected void fetchPage(int page) {
        Resources resources = getResources();
        int widthPixels = resources.getDisplayMetrics().widthPixels;
        // The screen width in pixels is passed along with the category id and page for the search
        // request.
        PostViewModel.searchPosts$default(getViewModel(), FeedType.POSTS, null, null, getCategoryId(), page, 10,
                widthPixels, 6, null)
                .observe(this, new Observer() {
            @Override
            public final void onChanged(Object o) {
                Resource resource = (Resource) o;
                // Resource values that are neither Success nor Error are ignored.
                if (resource instanceof Resource.Success) {
                    CategoryPostsFragment.this.onFeedLoaded((FeedModelResponse) ((Resource.Success) resource).getResult());
                } else if (resource instanceof Resource.Error) {
                    CategoryPostsFragment.this.onLoadError(new Exception(((Resource.Error) resource).getError()));
                }
            }
        });
    }

    private final long getCategoryId() {
        // The delegate returns a boxed Long, unboxed here; a missing id throws
        // IllegalStateException from the delegate.
        return ((Number) categoryId$delegate.getValue(this, $$delegatedProperties[0])).longValue();
    }

    private final PostViewModel getViewModel() {
        return (PostViewModel) viewModel$delegate.getValue();
    }

    private final void setCategoryId(long categoryId) {
        // The long is boxed to Long, which is the only type getValue accepts back.
        categoryId$delegate.setValue(this, $$delegatedProperties[0], categoryId);
    }

    public void _$_clearFindViewByIdCache() {
        HashMap map = _$_findViewCache;
        if (map != null) {
            map.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache keeps views from the destroyed hierarchy from being returned after
        // the view is recreated.
        _$_clearFindViewByIdCache();
    }

    public static final class Companion {
        private Companion() {}

        public final CategoryPostsFragment newInstance(long categoryId) {
            CategoryPostsFragment fragment = new CategoryPostsFragment();
            // The id is stored in the arguments before the fragment is handed out, so fetchPage
            // can read it later.
            CategoryPostsFragment.access$setCategoryId$p(fragment, categoryId);
            return fragment;
        }

        public final String getTag() {
            return CategoryPostsFragment.access$getTAG$cp();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
