/*
 * Supplies the FlashcardViewModel behind MyProgressActivity's lazy delegate, so the Koin lookup
 * runs only on the delegate's first read.
 */
package com.evlalia.android.activity.learning.progress;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;

import com.evlalia.android.activity.learning.FlashcardViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;
import org.koin.core.qualifier.Qualifier;

// Lazily resolves the learning view model for the given owner.
public final class ProgressViewModelInit extends Lambda implements Function0 {
   /**
    * The owner must also be a ViewModelStoreOwner, since invoke casts it to one; an activity such
    * as MyProgressActivity is both.
    */
   final LifecycleOwner $owner;
   final Qualifier $qualifier;
   final Function0 $parameters;

   @Override
   public final ViewModel invoke() {
      LifecycleOwner owner = this.$owner;
      Qualifier qualifier = this.$qualifier;
      Function0 parameters = this.$parameters;
      // The qualifier and parameters are passed through unchanged; MyProgressActivity passes null
      // for both.
      return ViewModelStoreOwnerExtKt.getViewModel((ViewModelStoreOwner) owner, qualifier, null, Reflection.getOrCreateKotlinClass(FlashcardViewModel.class), parameters);
   }

   public ProgressViewModelInit(LifecycleOwner owner, Qualifier qualifier, Function0 parameters) {
      super(0);
      this.$owner = owner;
      this.$qualifier = qualifier;
      this.$parameters = parameters;
   }
}
