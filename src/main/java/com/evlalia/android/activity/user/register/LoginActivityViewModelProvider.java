/*
 * Supplies UserViewModel through Koin's ViewModel support for the owner it was given. Because the
 * instance lives in that owner's ViewModelStore, LoginActivity gets the same view model back after
 * a configuration change. LoginActivity wraps it in a lazy so the lookup waits until first use.
 */
package com.evlalia.android.activity.user.register;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;

import com.evlalia.android.activity.user.UserViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;
import org.koin.core.qualifier.Qualifier;

// Obtains the UserViewModel for the given owner when first needed.
public final class LoginActivityViewModelProvider extends Lambda implements Function0 {
    final Qualifier $qualifier;
    final Function0 $state;
    final LifecycleOwner $this_viewModel;

    @Override
    public final ViewModel invoke() {
        LifecycleOwner owner = this.$this_viewModel;
        // The owner must also be a ViewModelStoreOwner, or this cast throws ClassCastException.
        return ViewModelStoreOwnerExtKt.getViewModel((ViewModelStoreOwner) owner, this.$qualifier, null, Reflection.getOrCreateKotlinClass(UserViewModel.class), this.$state);
    }

    public LoginActivityViewModelProvider(LifecycleOwner owner, Qualifier qualifier, Function0 state) {
        super(0);
        this.$this_viewModel = owner;
        this.$qualifier = qualifier;
        this.$state = state;
    }
}
