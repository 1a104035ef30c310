/*
 * Supplies a PostViewModel on demand for a lazy delegate: each invoke asks Koin for the
 * PostViewModel kept in the captured owner's ViewModel store, using the captured qualifier and
 * parameters. Because the store holds one instance per owner, repeated calls for the same owner
 * give back the same view model.
 */
package com.evlalia.android.activity.homescreen.fragments;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;

import com.evlalia.android.activity.comment.PostViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;
import org.koin.core.qualifier.Qualifier;

public final class ActivityViewModelLazy extends Lambda<ViewModel> implements Function0<ViewModel> {
    final Qualifier $qualifier;
    final LifecycleOwner $this_getViewModel;
    final Function0 $parameters;

    public ActivityViewModelLazy(LifecycleOwner owner, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.$this_getViewModel = owner;
        this.$qualifier = qualifier;
        this.$parameters = parameters;
    }

    @Override
    public final ViewModel invoke() {
        LifecycleOwner owner = this.$this_getViewModel;
        Qualifier qualifier = this.$qualifier;
        Function0 parameters = this.$parameters;
        // The owner must also be a ViewModelStoreOwner, or this cast throws ClassCastException.
        return ViewModelStoreOwnerExtKt.getViewModel((ViewModelStoreOwner) owner, qualifier, null, Reflection.getOrCreateKotlinClass(PostViewModel.class), parameters);
    }
}
