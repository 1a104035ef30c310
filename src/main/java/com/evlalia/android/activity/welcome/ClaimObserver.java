/*
 * Reacts to the result of setting the learning subject. Only a Success delivery has an effect: it
 * persists the category as the main selected subject and moves the activity to its confirmation
 * step. Loading, Error and any other delivery are ignored.
 */
package com.evlalia.android.activity.welcome;

import androidx.lifecycle.Observer;

import com.evlalia.android.data.db.model.FlashcardCategoryItem;
import com.evlalia.android.data.persistance.MainSelectedSubject;
import com.evlalia.android.libs.bricks.Resource;

import kotlin.Unit;

final class ClaimObserver<T> implements Observer<Resource<Unit>> {

    final FlashcardCategoryItem item;

    final ClaimBonusClickListener this$0;

    @Override
    public final void onChanged(final Resource<Unit> t) {
        if (t instanceof Resource.Success) {
            // Saving happens before the screen switch, so the stored subject is already written
            // when the confirmation step appears.
            FlashcardWelcomeActivity.access$saveSelectedSubject(this.this$0.activity, new MainSelectedSubject(this.item));
            FlashcardWelcomeActivity.access$showSelectedCategory(this.this$0.activity);
        }
    }

    ClaimObserver(FlashcardCategoryItem item, ClaimBonusClickListener listener) {
        this.item = item;
        this.this$0 = listener;
    }
}
