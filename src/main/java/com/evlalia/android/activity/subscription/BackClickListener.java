/*
 * Handles the close button on the purchase confirmation screen. It records an analytics event,
 * then animates the return to the product list using the same transition set that showed the
 * confirmation.
 */
package com.evlalia.android.activity.subscription;

import android.view.View;
import android.view.ViewGroup;

import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.android.billingclient.api.SkuDetails;
import com.evlalia.android.R;
import com.evlalia.android.tracking.AnalyticsTracker;

final class BackClickListener implements View.OnClickListener {
    final TransitionSet set;
    final FlashcardSubscriptionActivity activity;

    BackClickListener(TransitionSet set, FlashcardSubscriptionActivity activity, SkuDetails skuDetails) {
        this.set = set;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.INSTANCE.trackSimpleEvent("Confirm purchase - back");
        ViewGroup root = (ViewGroup)this.activity.findViewById(R.id.root);
        // The transition has to begin before showProductList swaps the content view; otherwise the
        // layout change is not animated.
        TransitionManager.beginDelayedTransition(root, this.set);
        FlashcardSubscriptionActivity.invokeShowProductList(this.activity);
    }
}
