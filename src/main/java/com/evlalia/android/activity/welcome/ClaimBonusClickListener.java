/*
 * Handles a tap on the select-subject button. It logs the click with the picked subject's name,
 * then asks the activity's view model to make the picked category the learning subject, and hands
 * the result to a ClaimObserver. When no category is picked, only the analytics event is sent.
 */
package com.evlalia.android.activity.welcome;

import android.view.View;

import com.evlalia.android.activity.learning.FlashcardViewModel;
import com.evlalia.android.data.db.model.FlashcardCategoryItem;
import com.evlalia.android.data.db.model.FlashcardSubjectItem;
import com.evlalia.android.tracking.AnalyticsTracker;

final class ClaimBonusClickListener implements android.view.View.OnClickListener {

    /**
     * The owning screen, read through its static accessors for the current selection and view
     * model.
     */
    final FlashcardWelcomeActivity activity;

    @Override
    public final void onClick(View view) {
        FlashcardSubjectItem subject = FlashcardWelcomeActivity.getSelectedCategoryFor(activity);
        AnalyticsTracker.trackEvent("Premium - Click Claim Bonus", new String[]{"Subject Name", subject != null ? subject.getSubjectName() : null});
        FlashcardCategoryItem selectedCategory = FlashcardWelcomeActivity.getSelectedCategoryFor(activity);
        if (selectedCategory != null) {
          FlashcardViewModel learningViewModel =
              FlashcardWelcomeActivity.getLearningViewModelFor(activity);
          // Each tap registers a fresh ClaimObserver on the returned result, bound to the activity
          // as lifecycle owner.
          learningViewModel.setLearningSubject(selectedCategory)
              .observe(activity, new ClaimObserver<>(selectedCategory, this));
        }
    }

    ClaimBonusClickListener(FlashcardWelcomeActivity activity) {
        this.activity = activity;
    }
}
