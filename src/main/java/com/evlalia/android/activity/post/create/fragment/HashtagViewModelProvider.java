package com.evlalia.android.activity.post.create.fragment;

import androidx.lifecycle.f0;
import androidx.lifecycle.q;

import com.evlalia.android.activity.hashtags.HashtagViewModel;

import kotlin.v.d.c0;
import kotlin.v.d.m;

/**
 * Only stores the lookup inputs; nothing is resolved until invoke runs.
 */
public final class HashtagViewModelProvider extends m implements kotlin.v.c.a {
   final q $this_viewModel;
   final k.a.c.j.a qualifier;
   final kotlin.v.c.a parameters;

   public HashtagViewModelProvider(q owner, k.a.c.j.a qualifier, kotlin.v.c.a parameters) {
      super(0);
      this.$this_viewModel = owner;
      this.qualifier = qualifier;
      this.parameters = parameters;
   }

   @Override
   public final f0 invoke() {
      q owner = this.$this_viewModel;
      k.a.c.j.a qualifier = this.qualifier;
      kotlin.v.c.a parameters = this.parameters;
      // Each call repeats the lookup for HashtagViewModel with the stored owner, qualifier and
      // parameters.
      return k.a.b.a.d.a.b.b(owner, c0.b(HashtagViewModel.class), qualifier, parameters);
   }
}
