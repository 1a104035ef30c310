/*
 * Dialog that offers a free trial. When the layout is bound, the binder wires a close image and an
 * activate text. The activate path either starts the intent from getRestrictedIntent, or asks
 * SubscriptionViewModel for trial access and then reloads the profile through UserViewModel before
 * dismissing. Both view models are resolved lazily through Koin providers with this fragment as
 * owner. findCachedView keeps looked-up views in a map that onDestroyView clears. Analytics events
 * mark binding, activation and each close, and the close image sets trialActivated.
 */
package com.evlalia.android.activity.learning.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.learning.views2.ActivateTrialReminderView;
import com.evlalia.android.activity.subscription.SubscriptionViewModel;
import com.evlalia.android.activity.user.UserViewModel;
import com.evlalia.android.base.ContextUtilsKt;
import com.evlalia.android.base.ViewFactoryConsumer;
import com.evlalia.android.data.db.model.LoginResponse;
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.tracking.AnalyticsTracker;
import com.evlalia.android.dialog.BaseDialogFragment;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class ActivateFreeTrialPopup
extends BaseDialogFragment<ActivateTrialReminderView> {
    /**
     * The lookup happens only when getSubscriptionViewModel is first called, from
     * observeTrialState. No qualifier or parameters are passed.
     */
    private final Lazy subscriptionViewModel$delegate = LazyKt.lazy(new SubscriptionViewModelProvider(this, null, null));
    /**
     * Resolved on first use, which in this class happens only after trial access has been granted.
     */
    private final Lazy activityViewModel$delegate = LazyKt.lazy(new ActivityViewModelProvider(this, null, null));
    private final ViewFactoryConsumer<ActivateTrialReminderView> binder;
    private final ActivateTrialReminderView model;
    /**
     * Simple class name, returned by getClassName.
     */
    private final String tag;
    /**
     * Set to true by the close image's click handler; exposed through isTrialActivated.
     */
    private boolean trialActivated;
    /**
     * Maps view ids to Views; it is filled by findCachedView and stays null until the first
     * lookup.
     */
    private HashMap viewCache8;

    public ActivateFreeTrialPopup() {
        String simpleName = ActivateFreeTrialPopup.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "ActivateFreeTrialPopup::class.java.simpleName");
        this.tag = simpleName;
        this.model = new ActivateTrialReminderView();
        this.binder = new ViewFactoryConsumer<ActivateTrialReminderView>(){

            @Override
            public void acceptFactory(ActivateTrialReminderView activateTrialReminderView) {
                Intrinsics.checkNotNullParameter((Object)activateTrialReminderView, "$this$bind");
                // Tracked each time acceptFactory runs, not on each click.
                AnalyticsTracker.INSTANCE.trackSimpleEvent("Free Trial");
                ((ImageView)activateTrialReminderView.getRoot().findViewById(ResourceIds.idLowG)).setOnClickListener(new View.OnClickListener(){

                    @Override
                    public final void onClick(View view) {
                        // Set before calling dismiss(), so the flag is already true for anything that
                        // reads it afterwards.
                        ActivateFreeTrialPopup.this.setTrialActivated(true);
                        ActivateFreeTrialPopup.this.dismiss();
                    }
                });
                ((TextView)activateTrialReminderView.getRoot().findViewById(ResourceIds.idLowE)).setOnClickListener(new View.OnClickListener(){

                    @Override
                    public final void onClick(View view) {
                        // Visibility 0 is View.VISIBLE. While the progress bar shows, an earlier
                        // tap's request is under way, so this tap is ignored.
                        if (((ProgressBar)ActivateFreeTrialPopup.this.findCachedView(ResourceIds.idUpW3)).getVisibility() == 0) {
                            return;
                        }
                        // Also marks the fragment itself non-cancelable; onCreateDialog already
                        // did so for the dialog.
                        ActivateFreeTrialPopup.this.setCancelable(false);
                        // After tracking, the text is hidden (8, View.GONE) and the progress bar
                        // shown, which is the state the guard above checks for.
                        AnalyticsTracker.INSTANCE.trackSimpleEvent("Free Trial - Activate");
                        ((TextView)ActivateFreeTrialPopup.this.findCachedView(ResourceIds.idLowE)).setVisibility(8);
                        ((ProgressBar)ActivateFreeTrialPopup.this.findCachedView(ResourceIds.idUpW3)).setVisibility(0);
                        Context context = ActivateFreeTrialPopup.this.getContext();
                        if (context != null) {
                            // When an intent is returned, that activity starts and the popup stays
                            // open with the progress bar shown; only a null intent asks for trial
                            // access. A null context skips both branches and also leaves the
                            // progress bar up.
                            Intent intent = ContextUtilsKt.getRestrictedIntent(context);
                            if (intent == null) {
                                ActivateFreeTrialPopup.this.observeTrialState();
                            } else {
                                context.startActivity(intent);
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Static accessor for the lazy UserViewModel, called from the nested observer in
     * observeTrialState.
     */
    public static final UserViewModel activityViewModelOf(ActivateFreeTrialPopup activateFreeTrialPopup) {
        return activateFreeTrialPopup.getActivityViewModel();
    }

    private final UserViewModel getActivityViewModel() {
        return (UserViewModel)this.activityViewModel$delegate.getValue();
    }

    private final SubscriptionViewModel getSubscriptionViewModel() {
        return (SubscriptionViewModel)this.subscriptionViewModel$delegate.getValue();
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Back presses and touches outside the dialog do not close it; the dismiss() calls in the
        // click handlers and observers do.
        Dialog dialog = super.onCreateDialog(bundle);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        // Calls super first, then tracks the close event. This runs on each dismissal, including
        // after a trial request completes.
        super.onDismiss(dialogInterface);
        AnalyticsTracker.INSTANCE.trackSimpleEvent("Free Trial - Close");
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache8;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache once the view is destroyed keeps findCachedView from returning views
        // of the old hierarchy after the view is recreated.
        this.clearViewCache();
    }

    public View findCachedView(int viewId) {
        // Creates the map on first use, then returns the cached view or looks it up under
        // getView() and stores it. Returns null without caching when the fragment has no view. An
        // id that is not found is stored as null, and that entry counts as a miss, so the view is
        // looked up again next time.
        if (this.viewCache8 == null) {
            this.viewCache8 = new HashMap();
        }
        View view = (View)this.viewCache8.get(viewId);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(viewId);
            this.viewCache8.put(viewId, view);
        }
        return view;
    }

    @Override
    public ViewFactoryConsumer<ActivateTrialReminderView> getBinder() {
        return this.binder;
    }

    @Override
    public String getClassName() {
        return this.tag;
    }

    public final boolean isTrialActivated() {
        return this.trialActivated;
    }

    @Override
    public ActivateTrialReminderView getLayout() {
        return this.model;
    }

    public final void observeTrialState() {
        // Observes with this fragment as lifecycle owner, so LiveData stops delivering once the
        // fragment is destroyed. Each call adds a new observer; the progress-bar guard in the
        // activate click keeps a second tap from calling this again.
        this.getSubscriptionViewModel().requestTrialAccess().observe(this, new Observer<Boolean>(){

            @Override
            public final void onChanged(Boolean granted) {
                // Only TRUE loads the profile. FALSE or null calls dismiss() right away.
                if (Intrinsics.areEqual(granted, Boolean.TRUE)) {
                    ActivateFreeTrialPopup.activityViewModelOf(ActivateFreeTrialPopup.this).loadProfile().observe(ActivateFreeTrialPopup.this, new Observer<Resource<LoginResponse.Data>>(){

                        @Override
                        public final void onChanged(Resource<LoginResponse.Data> resource) {
                            // Waits until the state is no longer Loading. Any other state, success
                            // or error, ends in dismiss().
                            if (!(resource instanceof Resource.Loading)) {
                                ActivateFreeTrialPopup.this.dismiss();
                            }
                        }
                    });
                    return;
                }
                ActivateFreeTrialPopup.this.dismiss();
            }
        });
    }

    public final void setTrialActivated(boolean trialActivated) {
        this.trialActivated = trialActivated;
    }

}
