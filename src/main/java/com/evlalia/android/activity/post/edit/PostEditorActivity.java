/*
 * Lets the user edit an existing Post. Companion.createIntent puts the post into the launching
 * intent under the key from the shared PostArgument, and postDelegate reads and rewrites it on the
 * activity's own intent, which holds the current editing state. onCreate shows a content fragment
 * chosen by the post's category. showEditorFragment stores the edited post and pushes the category
 * fragment. savePost stores the post again, sends it to PostViewModel.updatePost and closes the
 * screen when the result arrives.
 */
package com.evlalia.android.activity.post.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.comment.PostViewModel;
import com.evlalia.android.activity.homescreen.HomeActivity;
import com.evlalia.android.activity.post.create.fragment.DiscussionContentFragment;
import com.evlalia.android.activity.post.create.fragment.PostCategoriesFragment;
import com.evlalia.android.activity.post.create.fragment.PostContentFragment;
import com.evlalia.android.base.BaseActivity;
import com.evlalia.android.data.db.model.Category;
import com.evlalia.android.data.db.model.Post;
import com.evlalia.android.libs.bricks.Resource;

import java.util.HashMap;

import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.properties.ReadOnlyProperty;
import com.source.bricks.activity.argument.ActivityArgument;

public final class PostEditorActivity extends BaseActivity {
    /**
     * Holds the property reference passed to the delegate's getValue and setValue; the Activity
     * read and write paths do not use it.
     */
    static final KProperty[] propertyRefs;

    static {
        KProperty[] refs = new KProperty[1];
        MutablePropertyReference1Impl postRef = new MutablePropertyReference1Impl(PostEditorActivity.class, "post", "getPost()Lcom/evlalia/android/data/db/model/Post;", 0);
        Reflection.mutableProperty1(postRef);
        refs[0] = postRef;
        propertyRefs = refs;
    }

    public static final PostEditorActivity.Companion companion = new PostEditorActivity.Companion();
    /**
     * Uses the same argument object as createIntent, so writing and reading use one bundle key.
     */
    private final ActivityArgument<Post> postDelegate = PostEditorActivity.Companion.PostArgument.INSTANCE.getPostArgument();
    private HashMap viewCache;
    /**
     * Koin resolves the view model for this activity on first use, so it is not created until
     * savePost calls getViewModel.
     */
    private final Lazy viewModelDelegate = LazyKt.lazy(new Function0() {
        @Override
        public Object invoke() {
            return ViewModelStoreOwnerExtKt.getViewModel(PostEditorActivity.this, null, null, Reflection.getOrCreateKotlinClass(PostViewModel.class), null);
        }
    });

    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(Context context, Post post) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(post, "post");
            Intent intent = new Intent(context, PostEditorActivity.class);
            ActivityArgument<Post> postArgument = PostArgument.INSTANCE.getPostArgument();
            // Stores the post under the argument's name, which is the same key getPost later reads
            // in the started activity.
            postArgument.putExtra(intent, postArgument.getName(), post);
            return intent;
        }

        public static final class PostArgument {
            static final KProperty[] propertyRefs;
            public static final PostArgument INSTANCE;
            private static final ReadOnlyProperty argumentDelegate;

            static {
                PropertyReference1Impl propertyRef = new PropertyReference1Impl(PostArgument.class, "Post", "getPost()Lcom/source/bricks/activity/argument/ActivityArgument;", 0);
                Reflection.property1(propertyRef);
                propertyRefs = new KProperty[]{propertyRef};
                PostArgument postArgument = new PostArgument();
                INSTANCE = postArgument;
                // Built once in the static initializer against the reference named "Post" with no
                // explicit name, so the key is "arguments.Post".
                argumentDelegate = new ArgumentDelegateProvider(null, null).provideDelegate(postArgument, propertyRefs[0]);
            }

            private PostArgument() {
            }

            public final ActivityArgument<Post> getPostArgument() {
                // Returns the same object on every call, because ConstantArgumentProperty ignores
                // its inputs.
                return (ActivityArgument) argumentDelegate.getValue(this, propertyRefs[0]);
            }
        }
    }

    private final void setupToolbar() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            showToolbarTitleRes(R.string.post_editor_edit_post);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // When no activity lies below this one in the task, the home screen is started first, so
        // going back lands there instead of ending the task.
        if (isTaskRoot()) {
            startActivity(HomeActivity.Launcher.createIntent(this, null));
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_post_editor);
        // The toolbar must be the support action bar before setupToolbar runs, because
        // setupToolbar does nothing while getSupportActionBar returns null.
        setSupportActionBar((Toolbar) findCachedViewById(ResourceIds.toolbar));
        setupToolbar();
        FragmentTransaction j2 = getSupportFragmentManager().beginTransaction();
        // getPost throws if the intent carries no Post, so the activity must be started with an
        // intent from createIntent.
        Category category = getPost().getCategory();
        Intrinsics.checkNotNullExpressionValue(category, "post.category");
        String name = category.getName();
        // Only a category named exactly "Discussion" gets DiscussionContentFragment; a null or any
        // other name gets PostContentFragment.
        if (name == null || name.hashCode() != -1594551224 || !name.equals("Discussion")) {
            // This runs on every onCreate, including after recreation, and replace swaps out
            // whatever fragment the container already holds.
            j2.replace(R.id.fragmentContainer, PostContentFragment.Companion.newInstance(getPost()));
        } else {
            j2.replace(R.id.fragmentContainer, DiscussionContentFragment.Companion.newInstance(getPost()));
        }
        j2.commit();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        boolean onPrepareOptionsMenu = super.onPrepareOptionsMenu(menu);
        // Reapplies the title and up button each time the menu is prepared.
        setupToolbar();
        return onPrepareOptionsMenu;
    }

    public final void showEditorFragment(Post post) {
        Intrinsics.checkNotNullParameter(post, "post");
        // The post is stored on the intent before the fragment is built, so getPost here and every
        // later read return the edited post.
        setPost(post);
        FragmentTransaction j2 = getSupportFragmentManager().beginTransaction();
        // Going on the back stack means back returns to the content fragment instead of leaving
        // the editor.
        j2.addToBackStack(null);
        j2.replace(R.id.fragmentContainer, PostCategoriesFragment.Companion.newInstance(getPost()));
        j2.commit();
    }

    public final void savePost(Post post) {
        Intrinsics.checkNotNullParameter(post, "post");
        setPost(post);
        // Observed with this activity as lifecycle owner, so delivery stops once the activity is
        // destroyed.
        getViewModel().updatePost(post).observe(this, new Observer() {
            @Override
            public final void onChanged(Object obj) {
                Resource resource = (Resource) obj;
                if (resource instanceof Resource.Success) {
                    Toast.makeText(PostEditorActivity.this.getApplicationContext(), R.string.post_editor_success, Toast.LENGTH_SHORT).show();
                } else if (resource instanceof Resource.Error) {
                    Toast.makeText(PostEditorActivity.this.getApplicationContext(), R.string.post_editor_failure, Toast.LENGTH_SHORT).show();
                }
                // Finishes on any emitted value; a value that is neither Success nor Error closes
                // the screen without a toast.
                PostEditorActivity.this.finish();
            }
        });
    }

    private final Post getPost() {
        return (Post) this.postDelegate.getValue(this, propertyRefs[0]);
    }

    private final PostViewModel getViewModel() {
        return (PostViewModel) this.viewModelDelegate.getValue();
    }

    private final void setPost(Post post) {
        this.postDelegate.setValue(this, propertyRefs[0], post);
    }

    /**
     * Caches each lookup by id. A null result is stored too, but a stored null counts as a miss,
     * so findViewById runs again on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
