package com.evlalia.android.activity.post.view.list.posts;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.q;

import com.evlalia.android.activity.comment.PostViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Resolves PostViewModel for the owner on every invoke. SearchResultFragment wraps it in a Kotlin
 * lazy so that resolution happens once per fragment.
 */
public final class SearchViewModelLazy extends Lambda implements Function0 {
   final q owner;
   final k.a.c.j.a qualifier;
   final Function0 parameters;

   @Override
   public final ViewModel invoke() {
      q storeOwner;
      storeOwner = this.owner;
      k.a.c.j.a qualifier = this.qualifier;
      Function0 parameters = this.parameters;
      // Qualifier and parameters may be null, as SearchResultFragment passes them.
      return k.a.b.a.d.a.b.b(storeOwner, Reflection.getOrCreateKotlinClass(PostViewModel.class), qualifier, parameters);
   }

   public SearchViewModelLazy(q storeOwner, k.a.c.j.a qualifier, Function0 parameters) {
      super(0);
      this.owner = storeOwner;
      this.qualifier = qualifier;
      this.parameters = parameters;
   }
}
