/*
 * Supplies the UserViewModel for a lazy delegate: when invoked, it asks Koin for a UserViewModel
 * kept in the owner's ViewModelStore, passing the stored qualifier and parameter function.
 */
package com.evlalia.android.activity.user.register.fragments;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import com.evlalia.android.activity.user.UserViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import androidx.lifecycle.ViewModelStoreOwner;
import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;
import org.koin.core.qualifier.Qualifier;

public final class ViewModelSupplier implements Function0<ViewModel> {
    final LifecycleOwner owner;
    final Qualifier qualifier;
    final Function0 parameters;

    public ViewModelSupplier(LifecycleOwner owner, Qualifier qualifier, Function0 parameters) {
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final ViewModel invoke() {
        // The owner must be a ViewModelStoreOwner, as a Fragment is, or the cast throws; for one
        // owner, the instance kept in its store is returned on each call.
        return ViewModelStoreOwnerExtKt.getViewModel((ViewModelStoreOwner) owner, qualifier, null, Reflection.getOrCreateKotlinClass(UserViewModel.class), parameters);
    }
}
