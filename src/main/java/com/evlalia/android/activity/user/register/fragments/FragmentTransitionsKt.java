/*
 * Replaces the fragment in R.id.container with a back-stack entry and animates seven toolbar and
 * content views as shared elements. The enter set plays a translation first, then an
 * AutoTransition that leaves fragmentTitle out. The return set plays the same two in reverse
 * order, so popping the entry undoes the steps backwards. The int returned is the back-stack entry
 * id from commit.
 */
package com.evlalia.android.activity.user.register.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionSet;

import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentTransitionsKt {
    public static final int replaceFragmentWithTransitions(FragmentActivity activity, Fragment fragment) {
        Intrinsics.checkNotNullParameter(activity, "$this$replaceFragmentWithTransitions");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        TransitionSet enterTransitionSet = new TransitionSet();
        // Ordering 1 is TransitionSet.ORDERING_SEQUENTIAL, so each child transition starts only
        // when the one before it ends.
        enterTransitionSet.setOrdering(1);
        enterTransitionSet.addTransition(new TranslationTransition());
        Transition fragmentTitleTransition = new AutoTransition();
        // fragmentTitle is looked up in the activity at call time, and that view object is
        // excluded from the AutoTransition. It still travels as a shared element below.
        fragmentTitleTransition.excludeTarget(activity.findViewById(ResourceIds.fragmentTitle), true);
        enterTransitionSet.addTransition(fragmentTitleTransition);
        Unit qVar = Unit.INSTANCE;
        fragment.setSharedElementEnterTransition(enterTransitionSet);
        TransitionSet fragmentReturnTransition = new TransitionSet();
        fragmentReturnTransition.setOrdering(1);
        Transition fragmentTitleTransition2 = new AutoTransition();
        fragmentTitleTransition2.excludeTarget(activity.findViewById(ResourceIds.fragmentTitle), true);
        fragmentReturnTransition.addTransition(fragmentTitleTransition2);
        fragmentReturnTransition.addTransition(new TranslationTransition());
        fragment.setSharedElementReturnTransition(fragmentReturnTransition);
        FragmentTransaction provider = activity.getSupportFragmentManager().beginTransaction();
        // Each name must match the transitionName of the matching view in the incoming fragment's
        // layout, or that pair is not animated as a shared element.
        provider.addSharedElement(activity.findViewById(ResourceIds.ivToolbarLoginLogo), "ivToolbarLoginLogo");
        provider.addSharedElement(activity.findViewById(ResourceIds.ivToolbarAppLogo), "ivToolbarAppLogo");
        provider.addSharedElement(activity.findViewById(ResourceIds.tvToolbarTitle), "tvToolbarTitle");
        provider.addSharedElement(activity.findViewById(ResourceIds.ivToolbarBackground), "ivToolbarBackground");
        provider.addSharedElement(activity.findViewById(ResourceIds.clLoginToolbar), "clLoginToolbar");
        provider.addSharedElement(activity.findViewById(ResourceIds.contentHolder), "contentHolder");
        provider.addSharedElement(activity.findViewById(ResourceIds.fragmentTitle), "fragmentTitle");
        provider.replace(R.id.container, fragment);
        provider.addToBackStack(null);
        return provider.commit();
    }
}
