/*
 * Inflates the flashcard subject-progress toolbar in createView and keeps it in container. Every
 * other method looks up child views through container, so createView must run first, or the call
 * throws UninitializedPropertyAccessException. bindProgress works out the mastered, retake and
 * has-progress states from the answer counts and shows or hides buttons and next-topic rows to
 * match. The set…Listener methods wrap Kotlin callbacks in CallbackClickListener.
 * setProgressWidths sizes two bars from the holder's measured width, and bindSubject, tintIcons
 * and loadIcon fill in the subject header.
 */
package com.evlalia.android.activity.learning.views2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.base.ViewFactory;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class SubjectProgressToolbar implements ViewFactory<View> {
    /**
     * Assigned only in createView. A null value means the toolbar was never inflated, and every
     * other method turns that into an exception.
     */
    private View container;

    @Override
    public View createView(Context context, ViewGroup parent, boolean attach) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        // With attach true and a non-null parent, inflate returns parent rather than the layout
        // root, so container may be the parent. The later findViewById lookups still reach the
        // toolbar's children through it.
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_flashcard_toolbar_subject_progress, parent, attach);
        Intrinsics.checkNotNullExpressionValue(inflate, "it");
        this.container = inflate;
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(ctx)… container = it\n        }");
        return inflate;
    }

    public final void bindProgress(long correctCount, long incorrectCount, long totalCount, String nextTopic, boolean showNextSteps) {
        Intrinsics.checkNotNullParameter(nextTopic, "nextTopic");
        // The counts are not checked against totalCount. If answers exceed the total, for example
        // 6 correct and 6 incorrect of 10, canRetake stays false because answeredCount must equal
        // totalCount.
        long answeredCount = correctCount + incorrectCount;
        // every card answered correctly
        boolean mastered = false;
        // For example, 10 correct of 10 is mastered. An empty subject, 0 of 0, stays unmastered
        // because of the totalCount > 0 guard.
        if (correctCount == totalCount && totalCount > 0) {
            mastered = true;
        }
        // every card answered, but some incorrectly
        boolean canRetake = totalCount > 0 && answeredCount == totalCount && incorrectCount > 0;
        // Any single answer counts as progress. For example, 0 correct and 1 incorrect of 10 makes
        // this true, which switches the button text to continue and shows start over.
        boolean hasProgress = answeredCount > 0;
        View view = this.container;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("container");
            throw null;
        }
        ((LinearLayout) view.findViewById(ResourceIds.learnGoToNextTopic)).setVisibility(nextTopic.length() > 0 ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(ResourceIds.nextTopicLabel)).setVisibility(nextTopic.length() > 0 ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(ResourceIds.learnNextTopicText)).setVisibility(nextTopic.length() > 0 ? View.VISIBLE : View.GONE);
        // The three next-topic views above are visible only for a non-empty nextTopic. The text is
        // written either way, so an empty string simply clears it.
        TextView nextTopicText = (TextView) view.findViewById(ResourceIds.learnNextTopicText);
        Intrinsics.checkNotNullExpressionValue(nextTopicText, "learnNextTopicText");
        nextTopicText.setText(nextTopic);
        Button subjectButton = (Button) view.findViewById(ResourceIds.flashcardSubjectButton);
        Intrinsics.checkNotNullExpressionValue(subjectButton, "flashcardSubjectButton");
        // The subject button shows only when the subject is neither mastered nor retakable. For
        // example, 7 correct and 3 incorrect of 10 gives canRetake, which hides this button and
        // shows the retake button. With 2 correct and 1 incorrect of 10, neither applies and the
        // button stays visible.
        subjectButton.setVisibility((!mastered && !canRetake) ? View.VISIBLE : View.GONE);
        int buttonText = hasProgress ? R.string.flashcards_continue_learning : R.string.flashcards_start_learning;
        ((Button) view.findViewById(ResourceIds.flashcardSubjectButton)).setText(buttonText);
        TextView masteryText = (TextView) view.findViewById(ResourceIds.flashcardMastery);
        Intrinsics.checkNotNullExpressionValue(masteryText, "flashcardMastery");
        masteryText.setVisibility(mastered ? View.VISIBLE : View.GONE);
        Button retakeButton = (Button) view.findViewById(ResourceIds.learnRetakeButton);
        Intrinsics.checkNotNullExpressionValue(retakeButton, "learnRetakeButton");
        retakeButton.setVisibility(canRetake ? View.VISIBLE : View.GONE);
        TextView startOverText = (TextView) view.findViewById(ResourceIds.flashcardStartOver);
        Intrinsics.checkNotNullExpressionValue(startOverText, "flashcardStartOver");
        // Start over appears whenever anything has been answered, even when mastered.
        startOverText.setVisibility(hasProgress ? View.VISIBLE : View.GONE);
        // This block runs after all the visibility settings above and forces those views to GONE.
        // It must stay last, or the earlier lines would show them again. The subject button is
        // left out here, so it keeps the state set above.
        if (!showNextSteps) {
            TextView hiddenNextTopicLabel = (TextView) view.findViewById(ResourceIds.nextTopicLabel);
            Intrinsics.checkNotNullExpressionValue(hiddenNextTopicLabel, "nextTopicLabel");
            hiddenNextTopicLabel.setVisibility(View.GONE);
            TextView hiddenNextTopicText = (TextView) view.findViewById(ResourceIds.learnNextTopicText);
            Intrinsics.checkNotNullExpressionValue(hiddenNextTopicText, "learnNextTopicText");
            hiddenNextTopicText.setVisibility(View.GONE);
            LinearLayout hiddenGoToNextTopic = (LinearLayout) view.findViewById(ResourceIds.learnGoToNextTopic);
            Intrinsics.checkNotNullExpressionValue(hiddenGoToNextTopic, "learnGoToNextTopic");
            hiddenGoToNextTopic.setVisibility(View.GONE);
            TextView hiddenMastery = (TextView) view.findViewById(ResourceIds.flashcardMastery);
            Intrinsics.checkNotNullExpressionValue(hiddenMastery, "flashcardMastery");
            hiddenMastery.setVisibility(View.GONE);
            Button hiddenRetakeButton = (Button) view.findViewById(ResourceIds.learnRetakeButton);
            Intrinsics.checkNotNullExpressionValue(hiddenRetakeButton, "learnRetakeButton");
            hiddenRetakeButton.setVisibility(View.GONE);
            TextView hiddenStartOver = (TextView) view.findViewById(ResourceIds.flashcardStartOver);
            Intrinsics.checkNotNullExpressionValue(hiddenStartOver, "flashcardStartOver");
            hiddenStartOver.setVisibility(View.GONE);
        }
    }

    /**
     * Each call installs a new wrapper, which replaces any earlier click listener on the
     * go-to-next-topic row.
     */
    public final void setGoToNextTopicListener(Function1<? super View, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        View view = this.container;
        if (view != null) {
            ((LinearLayout) view.findViewById(ResourceIds.learnGoToNextTopic)).setOnClickListener(new CallbackClickListener(callback));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("container");
            throw null;
        }
    }

    /**
     * Both widths scale the holder's measured width. For example, a 400 px holder with fractions
     * 0.25 and 0.5 gives a 100 px primary bar and a 300 px secondary bar. The int cast truncates,
     * so 0.333 of 100 px becomes 33.
     */
    public final void setProgressWidths(double primaryFraction, double secondaryFraction) {
        View view = this.container;
        if (view != null) {
            View holder = view.findViewById(R.id.progressHolder);
            int holderWidth = 0;
            // A missing holder, or one not yet measured by a layout pass, leaves the width at 0,
            // so both bars are set to zero width.
            if (holder != null) {
                holderWidth = holder.getMeasuredWidth();
            }
            View primaryBar = view.findViewById(ResourceIds.progressPrimary);
            ViewGroup.LayoutParams primaryParams = primaryBar.getLayoutParams();
            Unit unit = Unit.INSTANCE;
            primaryParams.width = (int) (((double) holderWidth) * primaryFraction);
            primaryBar.setLayoutParams(primaryParams);
            View secondaryBar = view.findViewById(ResourceIds.progressSecondary);
            ViewGroup.LayoutParams secondaryParams = secondaryBar.getLayoutParams();
            // The secondary bar spans the sum of both fractions, so it ends where primary plus
            // secondary ends instead of starting after the primary bar.
            secondaryParams.width = (int) (((primaryFraction + secondaryFraction) * ((double) holderWidth)));
            secondaryBar.setLayoutParams(secondaryParams);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("container");
        throw null;
    }

    /**
     * Replaces any earlier listener on the retake button. The button is only visible when
     * bindProgress finds a retakable subject.
     */
    public final void setRetakeListener(Function1<? super View, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        View view = this.container;
        if (view != null) {
            ((Button) view.findViewById(ResourceIds.learnRetakeButton)).setOnClickListener(new CallbackClickListener(callback));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("container");
            throw null;
        }
    }

    /**
     * Attaches the callback to the start-over text. bindProgress shows that text only after at
     * least one answer.
     */
    public final void setStartOverListener(Function1<? super View, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        View view = this.container;
        if (view != null) {
            ((TextView) view.findViewById(ResourceIds.flashcardStartOver)).setOnClickListener(new CallbackClickListener(callback));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("container");
            throw null;
        }
    }

    public final void setSubjectButtonListener(Function1<? super View, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        View view = this.container;
        if (view != null) {
            ((Button) view.findViewById(ResourceIds.flashcardSubjectButton)).setOnClickListener(new CallbackClickListener(callback));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("container");
            throw null;
        }
    }

    /**
     * Shows the subject holder and always hides both top-right views before filling in the title
     * and count.
     */
    public final void bindSubject(String title, Long count) {
        View view = this.container;
        if (view != null) {
            ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(ResourceIds.flashcardSubjectHolder);
            Intrinsics.checkNotNullExpressionValue(constraintLayout, "flashcardSubjectHolder");
            constraintLayout.setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) view.findViewById(ResourceIds.subjectTopRightIcon);
            Intrinsics.checkNotNullExpressionValue(imageView, "subjectTopRightIcon");
            imageView.setVisibility(View.GONE);
            ((TextView) view.findViewById(ResourceIds.subjectTopRightText)).setVisibility(View.GONE);
            TextView titleText = (TextView) view.findViewById(ResourceIds.groupSubjectTitle);
            Intrinsics.checkNotNullExpressionValue(titleText, "groupSubjectTitle");
            titleText.setText(title);
            TextView countText = (TextView) view.findViewById(ResourceIds.flashcardsCount);
            Intrinsics.checkNotNullExpressionValue(countText, "flashcardsCount");
            // A null count passes null to setText, which clears the text instead of showing a
            // number. Otherwise the count is shown in plain decimal.
            countText.setText(count == null ? null : String.valueOf(count.longValue()));
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("container");
        throw null;
    }

    /**
     * Builds one single-color ColorStateList and applies it to three image views through
     * ImageViewCompat.
     */
    public final void tintIcons(int color) {
        View view = this.container;
        if (view != null) {
            ColorStateList tint = ColorStateList.valueOf(color);
            Intrinsics.checkNotNullExpressionValue(tint, "ColorStateList.valueOf(color)");
            androidx.core.widget.ImageViewCompat.setImageTintList((ImageView) view.findViewById(ResourceIds.subjectIcon), tint);
            androidx.core.widget.ImageViewCompat.setImageTintList((ImageView) view.findViewById(ResourceIds.subjectIndicator), tint);
            androidx.core.widget.ImageViewCompat.setImageTintList((ImageView) view.findViewById(ResourceIds.toolbarIcon), tint);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("container");
        throw null;
    }

    /**
     * A null url returns at once and leaves whatever image subjectImage already shows. Otherwise
     * Glide loads the url with the container's context into subjectImage.
     */
    public final void loadIcon(String url) {
        View view = this.container;
        if (view != null) {
            if (url != null) {
                com.bumptech.glide.Glide.with(view.getContext()).load(url).into((ImageView) view.findViewById(ResourceIds.subjectImage));
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("container");
        throw null;
    }
}
