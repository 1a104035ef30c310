/*
 * Handles the dismissal of the purchase-failed popup. When the popup with the expected tag
 * detaches, the activity either runs its pending-transaction check again or finishes, depending on
 * whether the user asked to retry. The callback then unregisters itself, so each registration
 * handles one dismissal.
 */
package com.evlalia.android.activity.subscription;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evlalia.android.activity.subscription.popup.PurchaseFailedPopup;

import kotlin.jvm.internal.Intrinsics;

public final class AccessPlanFragmentCallback extends FragmentManager.FragmentLifecycleCallbacks {
    final String tag;
    final FlashcardSubscriptionActivity activity;

    public AccessPlanFragmentCallback(final String tag, FlashcardSubscriptionActivity activity) {
        this.tag = tag;
        this.activity = activity;
    }

    @Override
    public void onFragmentDetached(FragmentManager fm, Fragment current)
    {
        super.onFragmentDetached(fm, current);
        if ((current instanceof PurchaseFailedPopup)) {
            // A popup with a different tag returns early, and the callback stays registered.
            if (!Intrinsics.areEqual(current.getTag(), this.tag)) {
                return;
            }
            if (((PurchaseFailedPopup) current).getRetryRequested()) {
                FlashcardSubscriptionActivity.invokeResolvePendingTransactions(this.activity);
            } else {
                this.activity.finish();
            }
            fm.unregisterFragmentLifecycleCallbacks(this);
        }
    }
}
