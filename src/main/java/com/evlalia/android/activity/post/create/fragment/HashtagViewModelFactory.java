package com.evlalia.android.activity.post.create.fragment;

import androidx.lifecycle.f0;
import androidx.lifecycle.q;

import com.evlalia.android.activity.hashtags.HashtagViewModel;

import kotlin.v.d.c0;
import kotlin.v.d.m;

/**
 * Only keeps the lookup inputs; no view model is resolved before invoke is called.
 */
public final class HashtagViewModelFactory extends m implements kotlin.v.c.a {
   final q $this_sharedViewModel;
   final k.a.c.j.a qualifier;
   final kotlin.v.c.a parameters;

   public HashtagViewModelFactory(q owner, k.a.c.j.a qualifier, kotlin.v.c.a parameters) {
      super(0);
      this.$this_sharedViewModel = owner;
      this.qualifier = qualifier;
      this.parameters = parameters;
   }

   @Override
   public final f0 invoke() {
      q owner = this.$this_sharedViewModel;
      k.a.c.j.a qualifier = this.qualifier;
      kotlin.v.c.a parameters = this.parameters;
      // Every invocation repeats the HashtagViewModel lookup, using the same owner, qualifier and
      // parameters.
      return k.a.b.a.d.a.b.b(owner, c0.b(HashtagViewModel.class), qualifier, parameters);
   }
}
