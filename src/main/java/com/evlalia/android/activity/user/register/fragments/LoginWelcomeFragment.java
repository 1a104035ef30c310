/*
 * Shows the login welcome screen and routes its three controls: sign-in and sign-up replace this
 * fragment with the matching fragment through the activity's transition helper, and the Facebook
 * frame starts a Facebook login with read permissions. Views are looked up through a per-fragment
 * cache that is emptied when the view is destroyed.
 */
package com.evlalia.android.activity.user.register.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.transition.TransitionInflater;

import com.facebook.login.LoginManager;

import com.evlalia.android.Constants;
import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.base.BaseFragment;
import com.evlalia.android.tracking.AnalyticsTracker;

import java.util.HashMap;

public final class LoginWelcomeFragment extends BaseFragment {
    private HashMap<Integer, View> viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared-element enter and return transitions both use the platform move transition,
        // so shared views slide into place when this screen enters and when it comes back.
        setSharedElementEnterTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move));
        setSharedElementReturnTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move));
        return inflater.inflate(R.layout.fragment_login_welcome, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsTracker.INSTANCE.trackSimpleEvent("Welcome Screen");
        ((Button) findCachedViewById(ResourceIds.btLoginWelcomeSignIn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // getActivity is null once the fragment is detached, and the tap then does
                // nothing.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    FragmentTransitionsKt.replaceFragmentWithTransitions(activity, new SignInFragment());
                }
            }
        });
        ((Button) findCachedViewById(ResourceIds.btLoginWelcomeSignUp)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    FragmentTransitionsKt.replaceFragmentWithTransitions(activity, new SignUpFragment2());
                }
            }
        });
        ((FrameLayout) findCachedViewById(ResourceIds.flLoginWelcomeFb)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    LoginManager.getInstance().logInWithReadPermissions(activity, Constants.FB_PERMISSIONS);
                }
            }
        });
    }

    public void clearFindViewByIdCache() {
        HashMap<Integer, View> cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Looks up each view once and caches it by id. Before the view exists, or after it is
     * destroyed, getView is null and null is returned without caching. An id that is not found
     * caches null, so it is searched again the next time.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Clearing the cache after the view is destroyed keeps views of the old hierarchy from
        // being returned once a new view is created.
        super.onDestroyView();
        clearFindViewByIdCache();
    }
}
