/*
 * Zero-argument function used as the lazy initializer for CategoryPostsFragment's view model. When
 * invoked, it asks Koin for a PostViewModel bound to the owner's ViewModelStore, passing the
 * stored qualifier and parameters, which CategoryPostsFragment sets to null.
 */
package com.evlalia.android.activity.post.view.list.posts;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LifecycleOwner;

import com.evlalia.android.activity.comment.PostViewModel;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.ViewModelStoreOwner;
import kotlin.jvm.functions.Function0;
import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;
import org.koin.core.qualifier.Qualifier;

public final class PostViewModelInitializer extends Lambda implements Function0 {
    final LifecycleOwner owner;
    final Qualifier qualifier;
    final Function0 parameters;

    @Override
    public final ViewModel invoke() {
        LifecycleOwner lifecycleOwner = owner;
        Qualifier viewModelQualifier = qualifier;
        Function0 viewModelParameters = parameters;
        // The owner is cast to ViewModelStoreOwner, so a LifecycleOwner that is not also a store
        // owner throws ClassCastException on first use.
        return ViewModelStoreOwnerExtKt.getViewModel((ViewModelStoreOwner) lifecycleOwner, viewModelQualifier, null, Reflection.getOrCreateKotlinClass(PostViewModel.class), viewModelParameters);
    }

    public PostViewModelInitializer(LifecycleOwner owner, Qualifier qualifier, Function0 parameters) {
        // Arity 0 matches Function0, since invoke takes no arguments.
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
