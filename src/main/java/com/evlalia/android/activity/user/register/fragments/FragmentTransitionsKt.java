package com.evlalia.android.activity.user.register.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.p;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionSet;

import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;

import kotlin.q;
import kotlin.v.d.l;

public final class FragmentTransitionsKt {
    public static final int replaceFragmentWithTransitions(FragmentActivity activity, Fragment fragment) {
        l.e(activity, "$this$replaceFragmentWithTransitions");
        l.e(fragment, "fragment");
        // Enter and return sets hold the same two parts in opposite order: translation then title
        // here, title then translation for the return set.
        TransitionSet enterTransitionSet = new TransitionSet();
        enterTransitionSet.L0(1);
        enterTransitionSet.D0(new TranslationTransition());
        Transition fragmentTitleTransition = new AutoTransition();
        // The title view is looked up on the activity at call time, so its current view is the one
        // the transition targets.
        fragmentTitleTransition.w(activity.findViewById(ResourceIds.fragmentTitle), true);
        enterTransitionSet.D0(fragmentTitleTransition);
        q qVar = q.a;
        fragment.setSharedElementEnterTransition(enterTransitionSet);
        // Built as a separate set with its own AutoTransition, so it shares no transition
        // instances with the enter set.
        TransitionSet fragmentReturnTransition = new TransitionSet();
        fragmentReturnTransition.L0(1);
        Transition fragmentTitleTransition2 = new AutoTransition();
        fragmentTitleTransition2.w(activity.findViewById(ResourceIds.fragmentTitle), true);
        fragmentReturnTransition.D0(fragmentTitleTransition2);
        fragmentReturnTransition.D0(new TranslationTransition());
        fragment.setSharedElementReturnTransition(fragmentReturnTransition);
        p provider = activity.getSupportFragmentManager().j();
        // Each string repeats the name of the view's resource id. Keep the pair in step when
        // renaming either one.
        provider.g(activity.findViewById(ResourceIds.ivToolbarLoginLogo), "ivToolbarLoginLogo");
        provider.g(activity.findViewById(ResourceIds.ivToolbarAppLogo), "ivToolbarAppLogo");
        provider.g(activity.findViewById(ResourceIds.tvToolbarTitle), "tvToolbarTitle");
        provider.g(activity.findViewById(ResourceIds.ivToolbarBackground), "ivToolbarBackground");
        provider.g(activity.findViewById(ResourceIds.clLoginToolbar), "clLoginToolbar");
        provider.g(activity.findViewById(ResourceIds.contentHolder), "contentHolder");
        provider.g(activity.findViewById(ResourceIds.fragmentTitle), "fragmentTitle");
        provider.r(R.id.container, fragment);
        provider.h(null);
        return provider.k();
    }
}
