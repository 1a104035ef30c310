/*
 * Lazily resolves a HashtagViewModel through Koin: construction only stores the owner, qualifier
 * and parameter function, and each call to invoke requests the ViewModel from that owner's
 * ViewModel store.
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

public final class HashtagViewModelProvider extends Lambda implements Function0 {
   final LifecycleOwner $this_viewModel;
   final Qualifier qualifier;
   final Function0 parameters;

   public HashtagViewModelProvider(LifecycleOwner owner, Qualifier qualifier, Function0 parameters) {
      // Zero arity, matching Function0's argument-free invoke.
      super(0);
      this.$this_viewModel = owner;
      this.qualifier = qualifier;
      this.parameters = parameters;
   }

   @Override
   public final ViewModel invoke() {
      LifecycleOwner owner = this.$this_viewModel;
      Qualifier qualifier = this.qualifier;
      Function0 parameters = this.parameters;
      // Casting to ViewModelStoreOwner means a LifecycleOwner without a ViewModel store fails with
      // ClassCastException, surfacing only once invoke is called.
      return ViewModelStoreOwnerExtKt.getViewModel((ViewModelStoreOwner) owner, qualifier, null, Reflection.getOrCreateKotlinClass(HashtagViewModel.class), parameters);
   }
}
