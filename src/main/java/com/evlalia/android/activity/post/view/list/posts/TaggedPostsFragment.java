/*
 * Shows the posts that carry one hashtag, fetched page by page for the list behaviour inherited
 * from BasePostsListFragment. Factory.newInstance stores the hashtag in the fragment's arguments
 * bundle through an ArgumentDelegate, and getHashTag reads it back from there. fetchPage asks the
 * lazily resolved PostViewModel for one page sized to the screen width. It sends the observed
 * Resource to onFeedLoaded or onLoadError. The static block must build PROPERTIES before any
 * instance exists, because each instance's hashTag delegate is created from PROPERTIES[0].
 */
package com.evlalia.android.activity.post.view.list.posts;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.evlalia.android.activity.comment.PostViewModel;
import com.evlalia.android.data.db.model.FeedModelResponse;
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import java.io.Serializable;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.bricks.android.fragment.args.ArgumentDelegateProvider;
import com.bricks.android.fragment.args.FragmentArguments;

import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;

public final class TaggedPostsFragment extends BasePostsListFragment {

    /**
     * Holds the property reference for the delegated hashTag, its only entry, and is passed on
     * every read and write of the delegate.
     */
    static final KProperty[] PROPERTIES;
    public static final Factory FACTORY;
    private static final String TAG;

    private HashMap findViewCache;

    /**
     * With a null key, the delegate stores the value under "arguments.hashTag", a key built from
     * the name of PROPERTIES[0].
     */
    private final FragmentStoredProperty hashTagDelegate = new ArgumentDelegateFactory(null, null).provideDelegate(this, PROPERTIES[0]);

    /**
     * The view model is resolved through Koin from this fragment's ViewModelStore on the first
     * getViewModel call, not at construction.
     */
    private final Lazy viewModel = LazyKt.lazy(new Function0<ViewModel>() {
        @Override
        public ViewModel invoke() {
            return ViewModelStoreOwnerExtKt.getViewModel(TaggedPostsFragment.this, null, null, Reflection.getOrCreateKotlinClass(PostViewModel.class), null);
        }
    });

    static {
        KProperty[] properties = new KProperty[1];
        MutablePropertyReference1Impl hashTagProperty = new MutablePropertyReference1Impl(TaggedPostsFragment.class, "hashTag", "getHashTag()Ljava/lang/String;", 0);
        Reflection.mutableProperty1(hashTagProperty);
        properties[0] = hashTagProperty;
        PROPERTIES = properties;
        FACTORY = new Factory();
        TAG = TaggedPostsFragment.class.getSimpleName();
    }

    @Override
    protected void fetchPage(int page) {
        Resources resources = getResources();
        // The screen width in pixels goes with the request, along with the hashtag, the page
        // number and a fixed page size of 10.
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        // Each call registers a new observer tied to this fragment's lifecycle.
        getViewModel().getTaggedPosts(getHashTag(), page, 10, screenWidth).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                Resource resource = (Resource) o;
                // Only Success and Error are handled, and any other Resource subtype is ignored.
                if (resource instanceof Resource.Success) {
                    onFeedLoaded((FeedModelResponse) ((Resource.Success) resource).getResult());
                } else if (resource instanceof Resource.Error) {
                    // The error value is wrapped in a new Exception before it is handed to
                    // onLoadError.
                    onLoadError(new Exception(((Resource.Error) resource).getError()));
                }
            }
        });
    }

    private String getHashTag() {
        // Throws IllegalStateException if the arguments hold no String under the key, so the
        // fragment must get its hashtag, as through FACTORY.newInstance, before fetchPage runs.
        return (String) hashTagDelegate.getValue(this, PROPERTIES[0]);
    }

    private PostViewModel getViewModel() {
        return (PostViewModel) viewModel.getValue();
    }

    private void setHashTag(String hashTag) {
        hashTagDelegate.setValue(this, PROPERTIES[0], hashTag);
    }

    public void clearFindViewCache() {
        HashMap cache = findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewCache();
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * The hashtag is written into the arguments right after construction, so later reads find
         * it. A null hashtag is not stored, and the first read then throws.
         */
        public final TaggedPostsFragment newInstance(String hashTag) {
            TaggedPostsFragment fragment = new TaggedPostsFragment();
            fragment.setHashTag(hashTag);
            return fragment;
        }

        public final String getTag() {
            return TAG;
        }
    }

    /**
     * Supplies the ArgumentDelegate for a property, and its name field is used only in the
     * delegate's error message.
     */
    private static final class ArgumentDelegateFactory implements ArgumentDelegateProvider<String> {
        final String key;
        final String name;

        ArgumentDelegateFactory(String key, String name) {
            this.key = key;
            this.name = name;
        }

        @Override
        public FragmentStoredProperty<String> provideDelegate(Fragment thisRef, KProperty<?> property) {
            // An explicit key wins, and otherwise the key is "arguments." plus the property name,
            // for example "arguments.hashTag".
            String compoundKey = key == null ? "arguments." + property.getName() : key;
            return new ArgumentDelegate(compoundKey, this);
        }
    }

    // Reads and writes a value kept in the fragment's arguments bundle under the given key.
    private static final class ArgumentDelegate implements FragmentStoredProperty {
        private final String key;
        private final ArgumentDelegateFactory factory;

        ArgumentDelegate(String key, ArgumentDelegateFactory factory) {
            this.key = key;
            this.factory = factory;
        }

        /**
         * The untyped overrides cast the owner to Fragment and forward to the typed overloads
         * below.
         */
        @Override
        public Object getValue(Object thisRef, KProperty property) {
            return getValue((Fragment) thisRef, property);
        }

        @Override
        public void setValue(Object thisRef, KProperty property, Object value) {
            setValue((Fragment) thisRef, property, value);
        }

        public String getValue(Fragment thisRef, KProperty property) {
            Object stored = FragmentArguments.argumentsOf(thisRef).get(key);
            // A stored value of any type other than String is treated as missing.
            String result = stored instanceof String ? (String) stored : null;
            if (result == null) {
                throw new IllegalStateException("argument " + factory.name + " cannot be null");
            }
            return result;
        }

        public void setValue(Fragment thisRef, KProperty property, Object value) {
            Bundle arguments = FragmentArguments.argumentsOf(thisRef);
            // Null is never stored, so any earlier value under the key stays in place.
            if (value == null) {
                return;
            }
            // Serializable is checked first, so a String such as the hashtag goes through
            // putSerializable, and a value that is neither Serializable nor Parcelable is
            // rejected.
            if (value instanceof Serializable) {
                arguments.putSerializable(key, (Serializable) value);
            } else if (value instanceof Parcelable) {
                arguments.putParcelable(key, (Parcelable) value);
            } else {
                throw new IllegalArgumentException("cannot serialize unknown type of data: " + value);
            }
        }
    }

}
