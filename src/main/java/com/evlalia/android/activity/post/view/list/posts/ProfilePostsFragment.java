package com.evlalia.android.activity.post.view.list.posts;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.lifecycle.z;

import com.evlalia.android.R;
import com.evlalia.android.activity.user.UserViewModel;
import com.evlalia.android.data.db.model.PostPage;
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import java.util.HashMap;

import kotlin.f_2;
import kotlin.g_2;
import kotlin.v.d.c0;
import kotlin.v.d.l;
import kotlin.v.d.q;
import kotlin.z.j_2;

/*
    displays the posts of a single profile
 */
public final class ProfilePostsFragment extends BasePostsListFragment {

    /**
     * Holds the property metadata that both profileId accessors pass to the argument delegate.
     * Index 0 is profileId.
     */
    static final j_2[] delegatedProperties;

    static {
        q profileIdProperty = new q(ProfilePostsFragment.class, "profileId", "getProfileId()J", 0);
        c0.e(profileIdProperty);
        delegatedProperties = new j_2[]{profileIdProperty};
    }

    private static final String tag = ProfilePostsFragment.class.getSimpleName();
    public static final Companion companion = new Companion(null);
    /**
     * No explicit key is given, so the value is stored under "arguments.profileId".
     */
    private final FragmentStoredProperty profileIdDelegate = new ArgumentDelegate(null, null).a(this, delegatedProperties[0]);

    private final f_2 viewModelLazy = g_2.a(new ViewModelInitializer(this, null, null));

    /**
     * Throws IllegalStateException if no Long is stored yet. Create the fragment through
     * newInstance so the id is set first.
     */
    private final long getProfileId() {

        return ((Number) ProfilePostsFragment.this.profileIdDelegate.getValue(this, delegatedProperties[0])).longValue();
    }

    private final void storeProfileId(long profileId) {

        ProfilePostsFragment.this.profileIdDelegate.setValue(this, delegatedProperties[0], profileId);
    }

    public static final String getFragmentTag() {
        return tag;
    }

    /**
     * Static entry used by the companion to write the private argument.
     */
    public static final void setProfileId(ProfilePostsFragment parent, long id) {
        parent.storeProfileId(id);
    }

    private HashMap viewCache26;

    private final UserViewModel getViewModel() {
        f_2 lazy = this.viewModelLazy;
        return (UserViewModel) lazy.getValue();
    }

    @Override
    protected void fetchPage(int page) {

        Resources resources = getResources();
        l.d(resources, "resources");
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        UserViewModel viewModel = this.getViewModel();
        long profileId = this.getProfileId();
        // Asks for pages of 10 posts and passes the screen width in pixels.
        viewModel.loadUserPosts(profileId, page, 10, width).g(this, new z() {

            @Override
            public final void a(Object o) {
                Resource result = (Resource) o;
                // Only Success and Error are handled. Any other Resource state is ignored.
                if (result instanceof Resource.Success) {
                    ProfilePostsFragment.this.onPostPageLoaded((PostPage) ((Resource.Success) result).getResult());
                } else if (result instanceof Resource.Error) {
                    // The error is wrapped in a new Exception before it reaches onLoadError.
                    ProfilePostsFragment.this.onLoadError(new Exception(((Resource.Error) result).getError()));
                }
            }
        });
    }

    @Override
    protected void onPostsUpdated() {
        // Zero binders means the profile has no posts, so the empty state is shown instead of the
        // list.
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
        // The base view is torn down first, then the cached views are dropped.
        super.onDestroyView();
        this.clearViewCache();
    }

    public static final class Companion {

        public final String getTag() {
            return ProfilePostsFragment.getFragmentTag();
        }

        /**
         * The id is stored before the fragment is returned, so later profileId reads find it.
         */
        public final ProfilePostsFragment newInstance(long profileId) {
            ProfilePostsFragment fragment = new ProfilePostsFragment();
            setProfileId(fragment, profileId);
            return fragment;
        }
        private Companion() {
        }

        /**
         * The argument is ignored. It only lets the companion be built with null.
         */
        public Companion(kotlin.v.d.g_2 marker) {
            this();
        }
    }
}
