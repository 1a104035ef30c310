/*
 * Screen that lists the posts of a single Category. createIntent stores the category in the
 * intent's arguments bundle, and onCreate or onNewIntent reads it back through the same
 * CategoryArgumentHolder delegate. It then titles the toolbar with the category name and puts a
 * PostsWithSearchFragment for the category id into the container. Writer and reader share the key
 * "arguments.Category", which comes from the holder's property name. An intent without a category
 * makes getCategory throw IllegalStateException during onCreate.
 */
package com.evlalia.android.activity.post.view.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.post.view.list.PostsListActivity.Companion.CategoryArgumentHolder;
import com.evlalia.android.activity.post.view.list.posts.PostsWithSearchFragment;
import com.evlalia.android.base.BaseActivity;
import com.evlalia.android.data.db.model.Category;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import com.source.bricks.activity.argument.ActivityArgument;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class PostsListActivity extends BaseActivity {
    static final KProperty[] $$delegatedProperties;
    public static final PostsListActivity.Companion Companion;
    private HashMap _$_findViewCache;
    /**
     * This is the same argument object that createIntent uses, so reads and writes go through the
     * same bundle key.
     */
    private final ActivityArgument category$delegate = CategoryArgumentHolder.INSTANCE.categoryArgument();

    static {
        // Property metadata passed to the category delegate
        KProperty[] properties = new KProperty[1];
        // Metadata handed to the delegate's getValue. The key is fixed when the delegate is
        // created, so this property name does not affect where the category is stored.
        MutablePropertyReference1Impl categoryProperty = new MutablePropertyReference1Impl(PostsListActivity.class, "category",
                "getCategory()Lcom/evlalia/android/data/db/model/Category;", 0);
        Reflection.mutableProperty1(categoryProperty);
        properties[0] = categoryProperty;
        $$delegatedProperties = properties;
        Companion = new PostsListActivity.Companion(null);
    }

    private final void showCategoryPosts(long categoryId) {
        PostsWithSearchFragment.Companion companion = PostsWithSearchFragment.Companion;
        PostsWithSearchFragment fragment = companion.newInstance(categoryId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace, not add, so a second load from onNewIntent swaps the fragment instead of
        // stacking another one.
        transaction.replace(R.id.posts_list_fragment_container, fragment, companion.getTag());
        transaction.commit();
    }

    private final void loadCategoryPosts() {
        setupToolbar();
        // getId returns a boxed Long that is unboxed for showCategoryPosts, so a null id throws
        // NullPointerException.
        Long id = getCategory().getId();
        showCategoryPosts(id);
    }

    private final void setupToolbar() {
        // The toolbar view is fetched through the view cache, which needs setContentView to have
        // run first.
        setSupportActionBar((Toolbar) _$_findCachedViewById(ResourceIds.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
        }
        String name = getCategory().getName();
        // A category with a null name gets a fixed fallback title instead of a null title.
        setToolbarTitle(name == null ? "Missing category name" : name);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before loadCategoryPosts, because the toolbar and the fragment
        // container live in it.
        setContentView(R.layout.activity_posts_list);
        loadCategoryPosts();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getCategory reads getIntent(), so without this call the previous category would be
        // loaded again.
        setIntent(intent);
        loadCategoryPosts();
    }

    private final Category getCategory() {
        return (Category) category$delegate.getValue(this, $$delegatedProperties[0]);
    }

    /**
     * Caches findViewById results by id. A null result is stored, but it reads back as absent, so
     * a missing view is looked up again on each call.
     */
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    public static final class Companion {
        private Companion() {}

        public final Intent createIntent(Context context, Category category) {
            Intent intent = new Intent(context, PostsListActivity.class);
            ActivityArgument<Category> argument = CategoryArgumentHolder.INSTANCE.categoryArgument();
            // The argument's name equals its key, so the category is written exactly where
            // getValue reads it.
            argument.putExtra(intent, argument.getName(), category);
            return intent;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static final class CategoryArgumentHolder {
            static final KProperty[] $$delegatedProperties;
            public static final CategoryArgumentHolder INSTANCE;
            private static final ReadOnlyProperty categoryArgument$delegate;

            static {
                KProperty[] properties = new KProperty[1];
                PropertyReference1Impl categoryProperty = new PropertyReference1Impl(CategoryArgumentHolder.class, "Category",
                        "getCategory()Lcom/source/bricks/activity/argument/ActivityArgument;", 0);
                Reflection.property1(categoryProperty);
                properties[0] = categoryProperty;
                $$delegatedProperties = properties;
                INSTANCE = new CategoryArgumentHolder();
                // Null key and name: the key becomes "arguments.Category" from the holder's
                // property, and the missing-value message carries a null name.
                categoryArgument$delegate = new CategoryArgumentProvider(null, null)
                        .provideDelegate(INSTANCE, $$delegatedProperties[0]);
            }

            private CategoryArgumentHolder() {}

            public final ActivityArgument<Category> categoryArgument() {
                // Returns the CategoryActivityArgument itself, not a Category.
                return (ActivityArgument) categoryArgument$delegate.getValue(this, $$delegatedProperties[0]);
            }
        }
    }
}
