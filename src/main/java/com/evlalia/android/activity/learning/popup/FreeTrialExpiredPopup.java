/*
 * Dialog that tracks a trial-end event each time it is bound. Its close image dismisses it. Its
 * unlock text tracks an unlock event, dismisses the dialog, then opens either the restricted
 * intent or the subscription screen. onDismiss tracks a close event on each dismissal, so the
 * unlock path records both the unlock and the close event.
 */
package com.evlalia.android.activity.learning.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.learning.views2.ExpiredTrialReminderView;
import com.evlalia.android.activity.subscription.FlashcardSubscriptionActivity;
import com.evlalia.android.base.ContextUtilsKt;
import com.evlalia.android.base.ViewFactoryConsumer;
import com.evlalia.android.tracking.AnalyticsTracker;
import com.evlalia.android.dialog.BaseDialogFragment;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class FreeTrialExpiredPopup
extends BaseDialogFragment<ExpiredTrialReminderView> {
    private final ViewFactoryConsumer<ExpiredTrialReminderView> binder;
    private final ExpiredTrialReminderView model;
    private final String tag;
    private HashMap viewCache10;

    public FreeTrialExpiredPopup() {
        String simpleName = FreeTrialExpiredPopup.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "FreeTrialExpiredPopup::class.java.simpleName");
        this.tag = simpleName;
        this.model = new ExpiredTrialReminderView();
        // Returned by getBinder. Its acceptFactory receives the layout object and finds both
        // clickable views under that object's root.
        this.binder = new ViewFactoryConsumer<ExpiredTrialReminderView>(){

            @Override
            public void acceptFactory(ExpiredTrialReminderView expiredTrialReminderView) {
                Intrinsics.checkNotNullParameter((Object)expiredTrialReminderView, "$this$bind");
                // Tracked each time acceptFactory runs, before either listener is attached.
                AnalyticsTracker.INSTANCE.trackSimpleEvent("Free Trial End");
                ((ImageView)expiredTrialReminderView.getRoot().findViewById(ResourceIds.idLowG)).setOnClickListener(new View.OnClickListener(){

                    @Override
                    public final void onClick(View view) {
                        FreeTrialExpiredPopup.this.dismiss();
                    }
                });
                ((TextView)expiredTrialReminderView.getRoot().findViewById(ResourceIds.idUpS)).setOnClickListener(new View.OnClickListener(){

                    @Override
                    public final void onClick(View view) {
                        AnalyticsTracker.INSTANCE.trackSimpleEvent("Free Trial End - Unlock");
                        FreeTrialExpiredPopup.this.dismiss();
                        // The context is read after dismiss() is called. If it is null, no activity
                        // starts.
                        Context context = FreeTrialExpiredPopup.this.getContext();
                        if (context != null) {
                            Intent intent = ContextUtilsKt.getRestrictedIntent(context);
                            // The intent from getRestrictedIntent takes priority;
                            // FlashcardSubscriptionActivity's intent opens only when that call
                            // returns null.
                            context.startActivity(intent == null ? FlashcardSubscriptionActivity.Companion.createIntent(context) : intent);
                        }
                    }
                });
            }
        };
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        // Runs after the dismiss() in either click handler, so on the unlock path the close event
        // follows the unlock event.
        super.onDismiss(dialogInterface);
        AnalyticsTracker.INSTANCE.trackSimpleEvent("Free Trial End - Close");
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache10;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the view cache once the view hierarchy is gone, so no views from that hierarchy
        // stay mapped.
        this.clearViewCache();
    }

    @Override
    public ViewFactoryConsumer<ExpiredTrialReminderView> getBinder() {
        return this.binder;
    }

    @Override
    public String getClassName() {
        return this.tag;
    }

    @Override
    public ExpiredTrialReminderView getLayout() {
        return this.model;
    }
}
