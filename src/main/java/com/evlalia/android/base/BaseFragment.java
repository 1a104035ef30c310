/*
 * Fragment base class that passes toolbar and message calls on to a hosting BaseActivity. It
 * registers with the default EventBus only while resumed. It logs the screen to analytics once the
 * fragment is both resumed and visible to the user. onResume and setUserVisibleHint each check for
 * the other condition, so tracking fires from whichever becomes true last. The user session
 * (AppPreferences) is looked up through Koin on the first getUserSession call and reused after
 * that.
 */
package com.evlalia.android.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evlalia.android.tracking.AnalyticsTracker;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragment extends Fragment {
    private HashMap viewCache;

    /**
     * The lookup runs once, on first access, through ServiceLocator, which asks Koin for
     * AppPreferences with no qualifier and no parameters.
     */
    private final Lazy userSession = LazyKt.lazy(new ServiceLocator(this, null, null));

    public final BaseActivity getBaseActivity() {
        FragmentActivity activity = getActivity();
        // Yields null when the fragment is detached or hosted by another activity type, so every
        // helper below then does nothing.
        return (BaseActivity) (activity instanceof BaseActivity ? activity : null);
    }

    public void trackScreen() {
        AnalyticsTracker.setCurrentScreen(getBaseActivity(), getClass().getSimpleName(), null);
    }

    public final void showMessage(int messageRes) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showToolbarTitleRes(messageRes);
        }
    }

    public final void showErrorMessage(int messageRes) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showToolbarLogo(messageRes);
        }
    }

    public final void configureToolbar(boolean showBackButton, boolean z, int icon_resId, int title_resId) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.configureActionBar(showBackButton, z, icon_resId, title_resId);
        }
    }

    @Override
    public void onPause() {
        // Unregistering here pairs with the register in onResume, so events arrive only between
        // resume and pause.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // A fragment resumed off-screen, such as one in a pager, skips tracking here and waits for
        // setUserVisibleHint(true).
        if (getUserVisibleHint()) {
            trackScreen();
        }
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        // Both conditions are required, so a hint set before the fragment is resumed does not
        // track twice.
        if (isResumed() && z) {
            trackScreen();
        }
    }

    public void clearViewCache() {
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
    public final AppPreferences getUserSession() { return (AppPreferences) userSession.getValue(); }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMainThread(Unit stub) {
        // No-op subscriber.
    }
}
