/*
 * Acts as a stateless three-argument function used inside a fragment transaction. It looks for an
 * existing SearchResultFragment with the target's tag and shows that fragment instead of creating
 * another. It sets slide animations on the transaction, narrows the manager's fragments to the
 * target container when asked, and then filters them by type and by tag. The boolean it returns
 * tells the caller whether a match was missing.
 */
package com.evlalia.android.activity.post.view.list.posts;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evlalia.android.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import lib.extensions.android.fragment.navigation.core.FragmentTarget;

final class FragmentTransitionReplacer extends Lambda implements Function3 {
   /**
    * One shared instance is enough, because the class holds no state.
    */
   public static final FragmentTransitionReplacer INSTANCE = new FragmentTransitionReplacer();

   /**
    * Returns true if no search result fragment with the descriptor's tag exists yet.
    */
   public final boolean replaceExistingFragment(FragmentManager man, FragmentTransaction tran, FragmentTarget<SearchResultFragment> desc) {
      // Custom animations apply only to operations added after this call, so they are set first so
      // that the show below also animates.
      tran.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
      Iterable fragments = man.getFragments();
      // When desc.getContainerOnly() is true, only fragments whose id equals desc.getContainerId() are considered.
      if (desc.getContainerOnly()) {
         Collection sameContainer = (Collection)(new ArrayList());
         Iterator containerIterator = fragments.iterator();

         while(containerIterator.hasNext()) {
            Object candidate = containerIterator.next();
            Fragment fragment = (Fragment)candidate;
            if (fragment.getId() == desc.getContainerId()) {
               sameContainer.add(candidate);
            }
         }

         fragments = (Iterable)sameContainer;
      }

      // Only SearchResultFragment instances remain after this pass, whichever container they came
      // from.
      Collection searchFragments = (Collection)(new ArrayList());
      Iterator iterator = fragments.iterator();

      Object candidate;
      while(iterator.hasNext()) {
         candidate = iterator.next();
         if (candidate instanceof SearchResultFragment) {
            searchFragments.add(candidate);
         }
      }

      Collection matchingTag = (Collection)(new ArrayList());
      iterator = ((List)searchFragments).iterator();

      while(iterator.hasNext()) {
         candidate = iterator.next();
         // areEqual is null-safe, so a fragment without a tag matches a target whose tag is also
         // null.
         if (Intrinsics.areEqual(((Fragment)candidate).getTag(), desc.getTag())) {
            matchingTag.add(candidate);
         }
      }

      // If several fragments match, the first one in the manager's list order wins.
      Fragment searchFragmentFound = (Fragment)CollectionsKt.firstOrNull((List)matchingTag);
      if (searchFragmentFound != null) {
         // The fragment is only queued to be shown in the caller's transaction. Nothing is
         // committed here.
         tran.show(searchFragmentFound);
      }

      return searchFragmentFound == null;
   }

   @Override
   public Object invoke(Object man, Object tran, Object desc) {
      // The arguments are cast without checks, so arguments of the wrong types throw
      // ClassCastException.
      return this.replaceExistingFragment((FragmentManager)man, (FragmentTransaction)tran, (FragmentTarget)desc);
   }

   FragmentTransitionReplacer() {
      // Declares an arity of three for the Kotlin function type.
      super(3);
   }
}
