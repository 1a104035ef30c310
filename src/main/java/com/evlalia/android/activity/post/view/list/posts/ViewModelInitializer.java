/*
 * Supplies the body of the lazy initializer used by ProfilePostsFragment. invoke asks Koin for a
 * UserViewModel bound to the owner's ViewModelStore, passing through the optional qualifier and
 * parameters given at construction.
 */
package com.evlalia.android.activity.post.view.list.posts;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LifecycleOwner;

import com.evlalia.android.activity.user.UserViewModel;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.ViewModelStoreOwner;
import kotlin.jvm.functions.Function0;
import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;
import org.koin.core.qualifier.Qualifier;

// resolves the UserViewModel for the given owner when first requested
public final class ViewModelInitializer extends Lambda implements Function0 {

    final LifecycleOwner owner;
    final Qualifier qualifier;
    final Function0 parameters;

    @Override
    public final ViewModel invoke() {
        LifecycleOwner owner = this.owner;
        Qualifier qualifier = this.qualifier;
        Function0 parameters = this.parameters;
        // The owner is cast to ViewModelStoreOwner, so it must implement that interface as well as
        // LifecycleOwner, or this call throws ClassCastException.
        return ViewModelStoreOwnerExtKt.getViewModel((ViewModelStoreOwner) owner, qualifier, null, Reflection.getOrCreateKotlinClass(UserViewModel.class), parameters);
    }

    public ViewModelInitializer(LifecycleOwner owner, Qualifier qualifier, Function0 parameters) {
        // Arity 0 matches Function0, which takes no arguments.
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
