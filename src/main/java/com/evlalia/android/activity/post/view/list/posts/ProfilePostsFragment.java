/*
 * Shows the posts of one profile as a paged list on top of BasePostsListFragment. The profile id
 * lives in the fragment arguments: newInstance writes it through the Long argument delegate, and
 * each fetchPage reads it back. fetchPage then asks the lazily resolved UserViewModel for that
 * page and routes success or error into the base class callbacks. onPostsUpdated switches between
 * the list and the empty state.
 */
package com.evlalia.android.activity.post.view.list.posts;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.lifecycle.Observer;

import com.evlalia.android.R;
import com.evlalia.android.activity.user.UserViewModel;
import com.evlalia.android.data.db.model.PostPage;
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.DefaultConstructorMarker;

/*
    displays the posts of a single profile
 */
public final class ProfilePostsFragment extends BasePostsListFragment {

    static final KProperty[] delegatedProperties;

    static {
        // Property reference describing profileId, with JVM getter signature getProfileId()J. It
        // is passed to the delegate so that the default bundle key is built from its name.
        MutablePropertyReference1Impl profileIdProperty = new MutablePropertyReference1Impl(ProfilePostsFragment.class, "profileId", "getProfileId()J", 0);
        Reflection.mutableProperty1(profileIdProperty);
        delegatedProperties = new KProperty[]{profileIdProperty};
    }

    private static final String tag = ProfilePostsFragment.class.getSimpleName();
    public static final Companion companion = new Companion(null);
    /**
     * Both names are null, so the value is stored under the key "arguments.profileId".
     */
    private final FragmentStoredProperty profileIdDelegate = new ArgumentDelegate(null, null).provideDelegate(this, delegatedProperties[0]);

    /**
     * The view model is resolved on the first getViewModel call, not at construction, through
     * ViewModelInitializer with no qualifier or parameters.
     */
    private final Lazy viewModelLazy = LazyKt.lazy(new ViewModelInitializer(this, null, null));

    private final long getProfileId() {

        // Throws IllegalStateException if no Long was stored, so newInstance or setProfileId must
        // run before any page is fetched.
        return ((Number) ProfilePostsFragment.this.profileIdDelegate.getValue(this, delegatedProperties[0])).longValue();
    }

    private final void storeProfileId(long profileId) {

        ProfilePostsFragment.this.profileIdDelegate.setValue(this, delegatedProperties[0], profileId);
    }

    public static final String getFragmentTag() {
        return tag;
    }

    public static final void setProfileId(ProfilePostsFragment parent, long id) {
        parent.storeProfileId(id);
    }

    private HashMap viewCache26;

    private final UserViewModel getViewModel() {
        Lazy lazy = this.viewModelLazy;
        return (UserViewModel) lazy.getValue();
    }

    @Override
    protected void fetchPage(int page) {

        Resources resources = getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "resources");
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        UserViewModel viewModel = this.getViewModel();
        long profileId = this.getProfileId();
        // Requests 10 posts for the given page, passing the screen width in pixels read above.
        // Each call registers a new observer tied to this fragment's lifecycle.
        viewModel.loadUserPosts(profileId, page, 10, width).observe(this, new Observer() {

            @Override
            public final void onChanged(Object o) {
                Resource result = (Resource) o;
                // Only Success and Error are handled; any other Resource state is ignored. An
                // error is wrapped in a new Exception built from its error value.
                if (result instanceof Resource.Success) {
                    ProfilePostsFragment.this.onPostPageLoaded((PostPage) ((Resource.Success) result).getResult());
                } else if (result instanceof Resource.Error) {
                    ProfilePostsFragment.this.onLoadError(new Exception(((Resource.Error) result).getError()));
                }
            }
        });
    }

    @Override
    protected void onPostsUpdated() {
        // A binder count of zero shows the empty state; any other count shows the list.
        if (this.getBinderCount() != 0) {
            this.showList();
        } else {
            this.showEmptyState();
        }

    }

    @Override
    protected int getLayoutId() {

        return R.layout.view_no_profile_posts;
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache26;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public static final class Companion {

        public final String getTag() {
            return ProfilePostsFragment.getFragmentTag();
        }

        /**
         * The id is written into the new fragment's arguments right after construction, so later
         * reads by fetchPage find it.
         */
        public final ProfilePostsFragment newInstance(long profileId) {
            ProfilePostsFragment fragment = new ProfilePostsFragment();
            setProfileId(fragment, profileId);
            return fragment;
        }
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
