/*
 * Hosts a category's post list with a toolbar search box. On first view creation it places a
 * CategoryPostsFragment for the stored category id into the container. Submitting a non-empty
 * phrase swaps in a SearchResultFragment, or re-queries one already present, and records the
 * search. The category id lives in the fragment's arguments Bundle through a property delegate, so
 * newInstance must set it before getCategoryId is read. Menu creation resolves SearchApi from Koin
 * and gives SearchSuggestions a callback that routes phrases into the search path.
 */
package com.evlalia.android.activity.post.view.list.posts;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evlalia.android.R;
import com.evlalia.android.base.BaseFragment;
import com.evlalia.android.base.SearchSuggestions;
import com.evlalia.android.data.net.SearchApi;
import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;
import com.evlalia.android.tracking.AnalyticsTracker;
import com.bricks.android.fragment.args.ArgumentDelegateProvider;
import com.bricks.android.fragment.args.FragmentArguments;

import java.io.Serializable;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import org.koin.android.ext.android.ComponentCallbackExtKt;

/**
 * A simple {@link BaseFragment} subclass.
 * Use the {@link Companion#newInstance} factory method to
 * create an instance of this fragment.
 */
public final class PostsWithSearchFragment extends BaseFragment {

    /**
     * Property references used by the delegate; index 0 is categoryId. The static block fills this
     * before any instance exists, so the field initializer below can index it.
     */
    static final KProperty[] delegates;
    public static final Companion Companion;
    /**
     * The class's simple name, used as this fragment's tag and passed to the search components as
     * the caller's tag.
     */
    private static final String tag;

    private HashMap _$_findViewCache;

    /**
     * Built with no explicit key, so the delegate stores categoryId under the derived key
     * arguments.categoryId.
     */
    final private FragmentStoredProperty categoryIdDelegate = new PostsWithSearchFragment.ArgumentDelegateFactory((String)null, (String)null).provideDelegate((Fragment)this, delegates[0]);

    static {
        KProperty[] properties = new KProperty[1];
        MutablePropertyReference1Impl categoryIdProperty = new MutablePropertyReference1Impl(PostsWithSearchFragment.class, "categoryId", "getCategoryId()J", 0);
        Reflection.mutableProperty1(categoryIdProperty);
        properties[0] = categoryIdProperty;
        delegates = properties;
        Companion = new Companion((DefaultConstructorMarker)null);
        String simpleName = PostsWithSearchFragment.class.getSimpleName();
        tag = simpleName;
    }

    public PostsWithSearchFragment() {
        // Required empty public constructor
    }

    /**
     * For null or empty text it does nothing and returns true; any other phrase is searched and
     * false is returned.
     */
    private boolean performSearch(String phrase) {
        boolean ret = true;
        if (!TextUtils.isEmpty(phrase)) {
            ret = false;
            this.showSearchResults(phrase);
        }

        return ret;
    }

    /**
     * Reuses an existing results fragment found by tag; otherwise it creates one for the phrase
     * and current category and replaces the container's content with it. In both cases the phrase
     * is tracked.
     */
    private void showSearchResults(String phrase) {
        Fragment fragment = this.getChildFragmentManager().findFragmentByTag(SearchResultFragment.Companion.getTag());
        // A fragment with that tag but of another type is treated as absent.
        SearchResultFragment searchResultFragment = (SearchResultFragment)(!(fragment instanceof SearchResultFragment) ? null : fragment);
        if (searchResultFragment == null) {
            searchResultFragment = SearchResultFragment.Companion.newInstance(phrase, this.getCategoryId(), null, tag);
            FragmentManager manager = this.getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.posts_fragment_container, searchResultFragment, SearchResultFragment.Companion.getTag());
            transaction.commit();
        } else {
            searchResultFragment.searchByQuery(phrase, tag);
        }

        AnalyticsTracker.INSTANCE.trackSearch(phrase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called for this fragment.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops items added elsewhere before this fragment's own menu is inflated.
        menu.clear();
        inflater.inflate(R.menu.post_list_menu, menu);
        MenuItem searchViewItem = menu.findItem(R.id.action_search);
        if (searchViewItem != null) {
            View actionView = searchViewItem.getActionView();
            Resources resources = this.getResources();
            // Converts 16 dp to pixels, e.g. 32 px at density 2.0. The int cast below truncates,
            // and only the right padding is replaced.
            float paddingPixel = 16.0F * resources.getDisplayMetrics().density;
            int paddingLeft = actionView.getPaddingLeft();
            int paddingTop = actionView.getPaddingTop();
            int padding = (int)paddingPixel;
            int paddingBottom = actionView.getPaddingBottom();
            actionView.setPadding(paddingLeft, paddingTop, padding, paddingBottom);
        }

        searchViewItem = menu.findItem(R.id.action_search);
        View menuActionView;
        if (searchViewItem != null) {
            menuActionView = searchViewItem.getActionView();
        } else {
            menuActionView = null;
        }

        // Continues only when the search item's action view is a SearchView; otherwise no
        // suggestions are attached.
        SearchView searchView = (SearchView)(!(menuActionView instanceof SearchView) ? null : menuActionView);
        if (searchView != null) {
            // Fetches the SearchApi instance from Koin's root scope with no qualifier and no
            // parameters.
            SearchApi searchApi = (SearchApi) ComponentCallbackExtKt.getKoin(this).getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(SearchApi.class), null, null);

            SearchSuggestions suggestions = new SearchSuggestions(searchApi, new Function1<String, Unit>() {
                @Override
                public Unit invoke(String phrase) {
                    PostsWithSearchFragment.search(PostsWithSearchFragment.this, phrase);
                    return Unit.INSTANCE;
                }
            });
            suggestions.setupSearchView(searchView, false, PostsWithSearchFragment.tag);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_posts_with_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only on a fresh start: after recreation the child manager restores its own
        // fragments, and replacing them again would discard that state.
        if (savedInstanceState == null) {
            CategoryPostsFragment fragment = CategoryPostsFragment.Companion.newInstance(this.getCategoryId());
            FragmentManager childFragmentManager = this.getChildFragmentManager();
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.replace(R.id.posts_fragment_container, fragment, CategoryPostsFragment.Companion.getTag());
            transaction.commit();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    /**
     * Reads the argument through the delegate, which throws IllegalStateException if it was never
     * set or is not a Long.
     */
    public final long getCategoryId() {
        return ((Number)this.categoryIdDelegate.getValue((Object)this, delegates[0])).longValue();
    }

    public final void setCategoryId(long categoryId) {
        this.categoryIdDelegate.setValue((Object)this, delegates[0], categoryId);
    }

    public static final String access$getTag$cp() {
        return tag;
    }

    /**
     * Static bridge that the suggestions callback uses to reach the private search method.
     */
    public static final boolean search(PostsWithSearchFragment fragment, String phrase) {
        return fragment.performSearch(phrase);
    }

    public static final class Companion {
        /**
         * Setting the id through the delegate writes it into the arguments Bundle, where later
         * reads find it.
         */
        public final PostsWithSearchFragment newInstance(long categoryId) {
            PostsWithSearchFragment fragment = new PostsWithSearchFragment();
            fragment.setCategoryId(categoryId);
            return fragment;
        }

        public final String getTag() {
            return PostsWithSearchFragment.access$getTag$cp();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Supplies the argument-backed delegate for categoryId; both key and argumentName may be null.
     */
    public static final class ArgumentDelegateFactory implements ArgumentDelegateProvider<Long> {
        final String key;
        final String argumentName;

        @Override
        public FragmentStoredProperty<Long> provideDelegate(Fragment ref, KProperty<?> prop) {
            // A null key falls back to the prefix plus the property name, giving
            // arguments.categoryId here.
            String key = this.key;
            if (key == null) {
                key = "arguments." + prop.getName();
            }

            return new PostsWithSearchFragment.ArgumentDelegateFactory.ArgumentProperty(key, this);
        }

        public ArgumentDelegateFactory(String key, String argumentName) {
            this.key = key;
            this.argumentName = argumentName;
        }

        public static final class ArgumentProperty implements FragmentStoredProperty {
            @Override
            public Object getValue(Object thisRef, KProperty property) {
                return getValue((Fragment) thisRef, property);
            }

            @Override
            public void setValue(Object thisRef, KProperty property, Object value) {
                setValue((Fragment) thisRef, property, value);
            }

            /**
             * Looks the key up in the arguments; a missing or non-Long value raises
             * IllegalStateException naming the factory's argumentName.
             */
            public Long getValue(Fragment thisRef, KProperty property) {
                String key = this.key;
                Bundle arguments = FragmentArguments.argumentsOf(thisRef);
                Object value = arguments.get(key);

                Long result = (Long)(!(value instanceof Long) ? null : value);
                if (result == null) {
                    throw new IllegalStateException("argument " + this.factory.argumentName + " cannot be null");
                } else {
                    return result;
                }
            }

            /**
             * Null values are ignored, so any earlier value stays. Serializable is tried before
             * Parcelable, so a Long is stored as Serializable, and any other type raises
             * IllegalArgumentException.
             */
            public void setValue(Fragment thisRef, KProperty property, Object value) {
                String key = this.key;
                Bundle arguments = FragmentArguments.argumentsOf(thisRef);
                if (value != null) {
                    if (value instanceof Serializable) {
                        arguments.putSerializable(key, (Serializable)value);
                    } else {
                        if (!(value instanceof Parcelable)) {
                            throw new IllegalArgumentException("cannot serialize unknown type of data: " + value);
                        }

                        arguments.putParcelable(key, (Parcelable)value);
                    }
                }

            }

            final String key;
            final PostsWithSearchFragment.ArgumentDelegateFactory factory;

            public ArgumentProperty( String key,  PostsWithSearchFragment.ArgumentDelegateFactory factory) {
                super();
                this.key = key;
                this.factory = factory;
            }
        }
    }
}
