/*
 * A dialog shown after a failed purchase, built on BaseDialogFragment with a PurchaseFailedView
 * layout and a binder that wires its views. Binding logs a show event and sets two click handlers.
 * Close only dismisses, while try again sets retryRequested and then dismisses. Any dismissal logs
 * a close event, so retryRequested is the only thing that tells a retry apart from a plain close.
 */
package com.evlalia.android.activity.subscription.popup;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.subscription.popup.layout.PurchaseFailedView;
import com.evlalia.android.base.ViewFactoryConsumer;
import com.evlalia.android.tracking.AnalyticsTracker;
import com.evlalia.android.dialog.BaseDialogFragment;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseFailedPopup extends BaseDialogFragment<PurchaseFailedView> {
    /**
     * The class's simple name, returned from getClassName.
     */
    private final String tag;
    private final PurchaseFailedView layout;

    private final ViewFactoryConsumer<PurchaseFailedView> binder;
    /**
     * Starts false and is set to true only by the try-again handler; nothing here resets it.
     */
    private boolean retryRequested;
    private HashMap viewCache;

    @Override
    public void onDismiss(DialogInterface dialog){
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        super.onDismiss(dialog);

        // Runs after the base class handles the dismissal, for the close button, the try-again
        // button or any other dismissal.
        AnalyticsTracker.INSTANCE.trackSimpleEvent("Purchase fail popup - close");
    }

    @Override
    public ViewFactoryConsumer<PurchaseFailedView> getBinder() {
        return this.binder;
    }

    @Override
    public String getClassName() {
        return this.tag;
    }

    @Override
    public PurchaseFailedView getLayout() {
        return this.layout;
    }

    public final boolean getRetryRequested() {
        return this.retryRequested;
    }

    public final void setRetryRequested(boolean retryRequested) {
        this.retryRequested = retryRequested;
    }

    public PurchaseFailedPopup() {
        String simpleName = PurchaseFailedPopup.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "PurchaseFailedPopup::class.java.simpleName");
        this.tag = simpleName;
        this.layout = new PurchaseFailedView();
        // Reads views through getRootView, which throws unless PurchaseFailedView.inflate has
        // already run, so binding must follow inflation.
        this.binder = new ViewFactoryConsumer<PurchaseFailedView>() {
            @Override
            public void acceptFactory(PurchaseFailedView $receiver) {
                Intrinsics.checkNotNullParameter($receiver, "$this$bind");
                // Logged each time the binder runs, not once per popup instance.
                AnalyticsTracker.INSTANCE.trackSimpleEvent("Purchase fail popup - show");



                ((ImageView)(($receiver.getRootView()).findViewById(ResourceIds.ivClose))).setOnClickListener((new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        PurchaseFailedPopup.this.dismiss();
                    }
                }));
                ((TextView)(($receiver.getRootView()).findViewById(ResourceIds.tvTryAgain))).setOnClickListener((new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // Set before dismiss() runs, so the flag is already true for whatever dismiss()
                        // triggers.
                        PurchaseFailedPopup.this.setRetryRequested(true);
                        PurchaseFailedPopup.this.dismiss();
                        // Tracked only after dismiss() returns.
                        AnalyticsTracker.INSTANCE.trackSimpleEvent("Purchase fail popup - click try again");
                    }
                }));


            }
        };
    }

    /**
     * Called from onDestroyView after the base class's teardown.
     */
    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if(cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
