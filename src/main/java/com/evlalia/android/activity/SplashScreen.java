/*
 * Shows the splash layout and waits for an install state from an InstallStateHolder that is
 * fetched lazily from the dependency container. If the state reports installed, it moves on to the
 * update check. Otherwise it offers Google's resolution dialog or closes. A resolution dialog
 * comes back through onActivityResult with request code 101, which sets a flag so that the next
 * onPostResume restarts the install check once.
 */
package com.evlalia.android.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.google.android.gms.common.GoogleApiAvailability;
import com.evlalia.android.R;
import com.evlalia.android.base.BaseActivity;
import com.evlalia.android.base.InstallStateHolder;
import com.evlalia.android.tracking.AnalyticsTracker;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SplashScreen extends BaseActivity {
    /**
     * Resolved on the first getAppStatusStore call, which onCreate makes when it subscribes to the
     * install state.
     */
    private final Lazy viewModel;
    private boolean needsRecheck;
    private HashMap viewCache;

    public SplashScreen() {
        viewModel = LazyKt.lazy(new ViewModelLazy(this, null, null));
    }

    /**
     * Each new state from the observed LiveData arrives here, and an error code that the user
     * cannot resolve ends the activity at once.
     */
    private final void handleState(final InstallStateHolder.InstallState state) {
        final GoogleApiAvailability availability;
        if (state.getInstalled()) {
            this.checkForUpdates();
        } else {
            availability = GoogleApiAvailability.getInstance();
            // Let the user resolve the Play Services problem, otherwise close the app
            if (availability.isUserResolvableError(state.getErrorCode())) {
                // Request code 101 must match the value onActivityResult checks. Cancelling the
                // dialog finishes the activity, so the splash screen is not left waiting.
                availability.showErrorDialogFragment(this, state.getErrorCode(), 101, new DialogInterface.OnCancelListener() {
                    @Override
                    public final void onCancel(DialogInterface dialogInterface) {
                        SplashScreen.this.finish();
                    }
                });
            } else {
                this.finish();
            }
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (this.needsRecheck) {
            this.getAppStatusStore().startInstallCheck(this);
            // Clearing the flag after starting the check means one resolution round triggers one
            // recheck, not one per resume.
            this.needsRecheck = false;
        }
    }

    private final void logAppOpen() {
        // Only a launch with an opened-screens counter of 0 and null stored login data counts as a
        // new user.
        if (this.getBasePreferences().getOpenedScreensCounter() == 0 && this.getBasePreferences().getLoginDataJson() == null) {
            AnalyticsTracker.INSTANCE.trackSimpleEvent("App Open New user");
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);
        this.getAppStatusStore().getInstallState().observe(this, new Observer<InstallStateHolder.InstallState>() {
            @Override
            public final void onChanged(final InstallStateHolder.InstallState it) {
                SplashScreen.this.handleState(it);
            }
        });
        this.logAppOpen();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored, so unrelated results do not restart the check.
        if (requestCode == 101) {
            this.needsRecheck = true;
        }
    }

    private final InstallStateHolder getAppStatusStore() {
        return (InstallStateHolder) this.viewModel.getValue();
    }

    // Looks up views by id once and caches them
    public View findCachedViewById(int id) {
        if (viewCache == null)
            viewCache = new HashMap();
        View view = (View) viewCache.get(id);
        // A null lookup is stored too, but get then returns null again, so a missing view is
        // looked up anew on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public final Intent newIntent(final Context context) {
            // Builds an explicit intent aimed at this activity for callers to start.
            return new Intent(context, SplashScreen.class);
        }

        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
