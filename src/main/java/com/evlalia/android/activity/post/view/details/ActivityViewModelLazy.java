/*
 * Supplies the PostViewModel for a lifecycle owner on demand. The activity wraps it in
 * LazyKt.lazy, so invoke runs on the first read of the lazy value. Koin then resolves the view
 * model of that class in the owner's view model store, using the stored qualifier and parameters.
 * The owner must also be a ViewModelStoreOwner, or the cast in invoke throws ClassCastException.
 */
package com.evlalia.android.activity.post.view.details;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LifecycleOwner;

import com.evlalia.android.activity.comment.PostViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import androidx.lifecycle.ViewModelStoreOwner;
import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;
import org.koin.core.qualifier.Qualifier;

/**
 * Lazy creation of the {@link PostViewModel} for the given owner
 */
public final class ActivityViewModelLazy extends Lambda implements Function0 {
    @NonNull
    final LifecycleOwner owner;

    @Nullable
    final Qualifier qualifier;

    @Nullable
    final Function0 parameters;

    public ActivityViewModelLazy(@NonNull LifecycleOwner owner, @Nullable Qualifier qualifier, @Nullable Function0 parameters) {
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    @NonNull
    public final ViewModel invoke() {
        // The Kotlin class token from Reflection tells Koin which view model type to resolve for
        // this owner.
        return ViewModelStoreOwnerExtKt.getViewModel((ViewModelStoreOwner) owner, qualifier, null, Reflection.getOrCreateKotlinClass(PostViewModel.class), parameters);
    }
}
