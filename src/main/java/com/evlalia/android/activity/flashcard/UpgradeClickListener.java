/*
 * Opens an upgrade screen when the unlock button on the promotion card is tapped.
 */
package com.evlalia.android.activity.flashcard;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evlalia.android.activity.subscription.FlashcardSubscriptionActivity;
import com.evlalia.android.base.ContextUtilsKt;

final class UpgradeClickListener implements View.OnClickListener {
    final View itemView;

    @Override
    public final void onClick(View view) {
        Context viewContext = this.itemView.getContext();
        // Without a context no activity can be started, so the click is ignored.
        if (viewContext != null) {
            Context context = viewContext;
            Intent restrictedIntent = ContextUtilsKt.getRestrictedIntent(context);
            // A restricted intent from ContextUtilsKt takes priority, and the flashcard
            // subscription screen is used only when that call returns null.
            Intent intent = restrictedIntent != null ? restrictedIntent : FlashcardSubscriptionActivity.Companion.createIntent(context);
            context.startActivity(intent);
        }
    }

    UpgradeClickListener(View itemView) {
        this.itemView = itemView;
    }
}
