/*
 * Deferred lookup of a HashtagViewModel: invoke asks Koin for it from the stored owner's ViewModel
 * store, passing the kept qualifier and parameter function. Nothing is resolved at construction,
 * only when invoke runs.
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

public final class HashtagViewModelFactory extends Lambda implements Function0 {
   final LifecycleOwner $this_sharedViewModel;
   final Qualifier qualifier;
   final Function0 parameters;

   public HashtagViewModelFactory(LifecycleOwner owner, Qualifier qualifier, Function0 parameters) {
      // Arity 0 matches Function0, whose invoke takes no arguments.
      super(0);
      this.$this_sharedViewModel = owner;
      this.qualifier = qualifier;
      this.parameters = parameters;
   }

   @Override
   public final ViewModel invoke() {
      LifecycleOwner owner = this.$this_sharedViewModel;
      Qualifier qualifier = this.qualifier;
      Function0 parameters = this.parameters;
      // The owner is cast to ViewModelStoreOwner, so an owner that is not one fails with
      // ClassCastException at invoke time rather than at construction.
      return ViewModelStoreOwnerExtKt.getViewModel((ViewModelStoreOwner) owner, qualifier, null, Reflection.getOrCreateKotlinClass(HashtagViewModel.class), parameters);
   }
}
