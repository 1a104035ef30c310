/*
 * Zero-argument function that, when invoked, resolves the HashtagViewModel for the owner's
 * ViewModelStore through Koin, forwarding the stored qualifier and parameter supplier as given.
 */
package com.evlalia.android.activity.post.create.fragment;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;

import com.evlalia.android.activity.hashtags.HashtagViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;
import org.koin.core.qualifier.Qualifier;

public final class HashtagViewModelLazy2 extends Lambda implements Function0 {
    final LifecycleOwner owner;
    final Qualifier qualifier;
    final Function0 parameters;

    @Override
    public final ViewModel invoke() {
        // The owner must also be a ViewModelStoreOwner, or this cast throws when the function is
        // first invoked. The class literal picks HashtagViewModel as the type Koin resolves.
        return ViewModelStoreOwnerExtKt.getViewModel((ViewModelStoreOwner) this.owner, this.qualifier, null, Reflection.getOrCreateKotlinClass(HashtagViewModel.class), this.parameters);
    }

    public HashtagViewModelLazy2(LifecycleOwner owner, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
