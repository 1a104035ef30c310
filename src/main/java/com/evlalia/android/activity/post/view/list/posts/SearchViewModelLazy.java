/*
 * Supplies PostViewModel for one owner through Koin when invoked, so it can back a Kotlin lazy
 * value that resolves the view model only on first use. The qualifier and the parameter function
 * are passed to Koin's getViewModel unchanged.
 */
package com.evlalia.android.activity.post.view.list.posts;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LifecycleOwner;

import com.evlalia.android.activity.comment.PostViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import androidx.lifecycle.ViewModelStoreOwner;
import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;
import org.koin.core.qualifier.Qualifier;

public final class SearchViewModelLazy extends Lambda implements Function0 {
   final LifecycleOwner owner;
   final Qualifier qualifier;
   final Function0 parameters;

   @Override
   public final ViewModel invoke() {
      LifecycleOwner storeOwner;
      storeOwner = this.owner;
      Qualifier qualifier = this.qualifier;
      Function0 parameters = this.parameters;
      // The owner is cast to ViewModelStoreOwner, so an owner that is not one throws
      // ClassCastException. The view model belongs to that owner's store.
      return ViewModelStoreOwnerExtKt.getViewModel((ViewModelStoreOwner) storeOwner, qualifier, null, Reflection.getOrCreateKotlinClass(PostViewModel.class), parameters);
   }

   public SearchViewModelLazy(LifecycleOwner storeOwner, Qualifier qualifier, Function0 parameters) {
      // Declares an arity of zero for the Kotlin function type.
      super(0);
      this.owner = storeOwner;
      this.qualifier = qualifier;
      this.parameters = parameters;
   }
}
