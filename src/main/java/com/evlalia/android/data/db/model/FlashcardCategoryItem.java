/*
 * Top-level flashcard subject item that adds an icon URL and two background colour strings to
 * FlashcardSubjectItem. Its constructor always sets the parent's parentId to -1 and its
 * topLearningCategory to null. The given subjects list becomes the item's children.
 */
package com.evlalia.android.data.db.model;

import java.io.Serializable;
import java.util.List;

public final class FlashcardCategoryItem extends FlashcardSubjectItem implements Serializable, Model {

    private final String iconUrl;
    private final String backgroundColorPrimary;
    private final String backgroundColorSecondary;

    public FlashcardCategoryItem(
            long id,
            String subjectName,
            FlashcardsInfoModel flashcardsInfo,
            FlashcardsInfoModel mcqInfo,
            boolean premium,
            String iconUrl,
            String backgroundColorPrimary,
            String backgroundColorSecondary,
            List<? extends FlashcardSubjectItem> subjects
    ) {
        // The argument order differs from this constructor's own: premium moves ahead of the two
        // info models to match the parent's signature.
        super(
                id,
                -1,
                subjectName,
                premium,
                flashcardsInfo,
                mcqInfo,
                subjects,
                null
        );
        this.iconUrl = iconUrl;
        this.backgroundColorPrimary = backgroundColorPrimary;
        this.backgroundColorSecondary = backgroundColorSecondary;
    }

    public final String getBackgroundColorPrimary() {
        return backgroundColorPrimary;
    }

    public final String getBackgroundColorSecondary() {
        return backgroundColorSecondary;
    }

    public final String getIconUrl() {
        return iconUrl;
    }
}
