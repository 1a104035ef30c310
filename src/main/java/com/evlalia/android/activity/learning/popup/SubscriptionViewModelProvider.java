/*
 * Supplies the SubscriptionViewModel for ActivateFreeTrialPopup's lazy delegate. invoke resolves
 * it through Koin's getViewModel for the stored owner, with the qualifier and parameter supplier
 * given to the constructor, both null from the popup.
 */
package com.evlalia.android.activity.learning.popup;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LifecycleOwner;

import com.evlalia.android.activity.subscription.SubscriptionViewModel;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.ViewModelStoreOwner;
import kotlin.jvm.functions.Function0;
import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;
import org.koin.core.qualifier.Qualifier;

public final class SubscriptionViewModelProvider
extends Lambda
implements Function0 {
    /**
     * Cast to ViewModelStoreOwner in invoke, so an owner that is not one throws
     * ClassCastException.
     */
    final LifecycleOwner $this_sharedViewModel;
    final Qualifier $qualifier;
    final Function0 $parameters;

    public SubscriptionViewModelProvider(LifecycleOwner lifecycleOwner, Qualifier qualifier, Function0 parameters) {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
        this.$this_sharedViewModel = lifecycleOwner;
        this.$qualifier = qualifier;
        this.$parameters = parameters;
    }

    @Override
    public final ViewModel invoke() {
        LifecycleOwner lifecycleOwner = this.$this_sharedViewModel;
        Qualifier qualifier = this.$qualifier;
        Function0 parameters = this.$parameters;
        return ViewModelStoreOwnerExtKt.getViewModel((ViewModelStoreOwner) lifecycleOwner, qualifier, null, Reflection.getOrCreateKotlinClass(SubscriptionViewModel.class), parameters);
    }
}
