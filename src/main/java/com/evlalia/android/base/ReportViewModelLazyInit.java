/*
 * Zero-argument function used as a Lazy initializer. When first invoked, it asks Koin for a
 * PostViewModel tied to the given owner, passing the qualifier and parameters through. The owner
 * is cast to ViewModelStoreOwner, so it must implement that interface, as a Fragment does. The
 * Lazy in PostOptionsSheet keeps the result, so invoke runs once per sheet.
 */
package com.evlalia.android.base;

import com.evlalia.android.activity.comment.PostViewModel;

import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class ReportViewModelLazyInit extends Lambda implements Function0 {
    final androidx.lifecycle.LifecycleOwner $this_sharedViewModel;
    final Qualifier $qualifier;
    final Function0 $parameters;

    public ReportViewModelLazyInit(final androidx.lifecycle.LifecycleOwner owner, final Qualifier qualifier, final Function0 parameters) {
        super(0);
        this.$this_sharedViewModel = owner;
        this.$qualifier = qualifier;
        this.$parameters = parameters;
    }

    @Override
    public final androidx.lifecycle.ViewModel invoke() {
        return ViewModelStoreOwnerExtKt.getViewModel((androidx.lifecycle.ViewModelStoreOwner) this.$this_sharedViewModel, this.$qualifier, null, Reflection.getOrCreateKotlinClass(PostViewModel.class), this.$parameters);
    }
}
