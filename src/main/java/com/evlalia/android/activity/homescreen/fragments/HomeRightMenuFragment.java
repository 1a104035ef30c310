/*
 * Shows the right-hand sliding menu and keeps its profile section in step with the logged-in user.
 * RightMenuView inflates the layout; once the view exists the presenter wires it up and binds the
 * session's login data, and that binding is repeated on every resume and whenever a
 * LoginResponse.Data event is delivered.
 */
package com.evlalia.android.activity.homescreen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlalia.android.activity.homescreen.menu.HomeMenuBinder;
import com.evlalia.android.activity.homescreen.view.RightMenuView;
import com.evlalia.android.base.BaseFragment;
import com.evlalia.android.data.db.model.LoginResponse;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class HomeRightMenuFragment extends BaseFragment {
    private HashMap _$_findViewCache;
    /**
     * The presenter and the menu view are created with the fragment and reused if its view is
     * recreated.
     */
    private final HomeMenuBinder presenter = new HomeMenuBinder();
    private final RightMenuView menuView = new RightMenuView();

    private final void updateMenu() {
        this.presenter.bindCurrentProfile(this.menuView, getUserSession().getLoginData());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return this.menuView.inflate(layoutInflater, viewGroup, true);
    }

    @Subscribe
    public final void onEventMainThread(LoginResponse.Data data) {
        Intrinsics.checkNotNullParameter(data, "me");
        updateMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateMenu();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        HomeMenuBinder homeMenuBinder = this.presenter;
        // Wiring happens only here, once per created view; later refreshes call bindCurrentProfile
        // alone.
        homeMenuBinder.acceptFactory(this.menuView);
        homeMenuBinder.bindCurrentProfile(this.menuView, getUserSession().getLoginData());
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views together with the fragment's view so none of the old layout is kept.
        _$_clearFindViewByIdCache();
    }
}
