/*
 * Sets the widths of a subject group row's two progress bars once it is posted to the row's
 * progress container. Each bar's width is the container's measured width times a share taken from
 * the group's counts.
 */
package com.evlalia.android.activity.learning.flashcardlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evlalia.android.ResourceIds;
import com.evlalia.android.data.db.model.SubjectGroup;

import kotlin.Unit;

final class ProgressBarRunnable implements Runnable {
    final View itemView;
    final SubjectGroup group;

    @Override
    public final void run() {
        int containerWidth = 0;
        // With count 10, 2 wrong, 5 right and a 300 px container, the right bar is 150 px and the
        // answered bar is 210 px.
        double wrongRatio = (double)1 * (double)this.group.getWrongAnswers() / (double)this.group.getCount();
        double rightRatio = (double)1 * (double)this.group.getRightAnswers() / (double)this.group.getCount();
        FrameLayout container = (FrameLayout)this.itemView.findViewById(ResourceIds.progressContainer);
        // If the container is missing, the width stays 0 and both bars get width 0.
        if (container != null) {
            containerWidth = container.getMeasuredWidth();
        }

        // The right-answers bar covers the correct share; the second bar covers all answered cards.
        View bar = this.itemView.findViewById(ResourceIds.rightAnswersBar);
        ViewGroup.LayoutParams params = bar.getLayoutParams();
        params.width = (int)((double)containerWidth * rightRatio);
        Unit unit = Unit.INSTANCE;
        bar.setLayoutParams(params);
        bar = this.itemView.findViewById(ResourceIds.answeredBar);
        params = bar.getLayoutParams();
        params.width = (int)((double)containerWidth * (rightRatio + wrongRatio));
        bar.setLayoutParams(params);
    }

    ProgressBarRunnable(View itemView, SubjectGroup group) {
        this.itemView = itemView;
        this.group = group;
    }
}
