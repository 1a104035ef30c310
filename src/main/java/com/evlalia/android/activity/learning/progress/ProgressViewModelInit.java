package com.evlalia.android.activity.learning.progress;

import androidx.lifecycle.f0;
import androidx.lifecycle.q;

import com.evlalia.android.activity.learning.FlashcardViewModel;

import k.a.b.a.d.a.b;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

// Lazily resolves the learning view model for the given owner.
public final class ProgressViewModelInit extends Lambda implements Function0 {
   final q $owner;
   final k.a.c.j.a $qualifier;
   final Function0 $parameters;

   /**
    * Runs on the first getViewModel call only. The qualifier and parameters pass through as given,
    * and the progress screen supplies null for both.
    */
   @Override
   public final f0 invoke() {
      q owner = this.$owner;
      k.a.c.j.a qualifier = this.$qualifier;
      Function0 parameters = this.$parameters;
      return b.b(owner, Reflection.getOrCreateKotlinClass(FlashcardViewModel.class), qualifier, parameters);
   }

   public ProgressViewModelInit(q owner, k.a.c.j.a qualifier, Function0 parameters) {
      super(0);
      this.$owner = owner;
      this.$qualifier = qualifier;
      this.$parameters = parameters;
   }
}
