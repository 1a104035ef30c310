package com.evlalia.android.activity.learning;

import android.animation.Animator;
import android.view.View;
import android.widget.FrameLayout;

import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.learning.views.FlashcardView;
import com.evlalia.android.data.db.model.FlashcardItem;

/**
 * Blocks taps on the flashcard while its animation runs and sets the answer feedback as the
 * animation starts.
 */
public final class FlashcardAnimatorListener implements Animator.AnimatorListener {
    private final View itemView;
    private final FlashcardItem flashcard;

    @Override
    public void onAnimationStart(Animator animator) {
        FrameLayout container = (FrameLayout)this.itemView.findViewById(ResourceIds.flashcardContainer);
        // Disabled so a tap cannot start a second animation before this one ends.
        container.setClickable(false);
        // Feedback is shown only once the card has an answer result; a null result hides it.
        if (this.flashcard.getHasCorrectAnswer() != null) {
            ((FlashcardView)this.itemView.findViewById(ResourceIds.flashcardBack)).showAnswerFeedback();
        } else {
            ((FlashcardView)this.itemView.findViewById(ResourceIds.flashcardBack)).hideAnswerFeedback();
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        FrameLayout container = (FrameLayout)this.itemView.findViewById(ResourceIds.flashcardContainer);
        container.setClickable(true);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Re-enables the container on cancel as well, so a cancelled animation never leaves the
        // card untappable.
        if (animator != null) {
            animator.end();
        }

        FrameLayout container = (FrameLayout)this.itemView.findViewById(ResourceIds.flashcardContainer);
        container.setClickable(true);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    public FlashcardAnimatorListener(View itemView, FlashcardItem flashcard) {
        super();
        this.itemView = itemView;
        this.flashcard = flashcard;
    }
}
