/*
 * Immutable, serializable node of a flashcard subject tree. Each node holds an id, its parent's
 * id, a name, a premium flag, info models for flashcards and MCQs, a list of child items and an
 * optional top learning category. The second constructor takes a bit mask plus a
 * DefaultConstructorMarker, applies its single default, then delegates to the first.
 */
package com.evlalia.android.data.db.model;

import java.io.Serializable;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class FlashcardSubjectItem implements Serializable, Model {
    private final long id;
    private final long parentId;
    private final String subjectName;
    private final boolean premium;
    private final FlashcardsInfoModel flashcardsInfo;
    private final FlashcardsInfoModel mcqInfo;
    private final List<FlashcardSubjectItem> subjects;
    private final FlashcardCategoryItem topLearningCategory;

    public FlashcardSubjectItem(
            long id,
            long parentId,
            String subjectName,
            boolean premium,
            FlashcardsInfoModel flashcardsInfo,
            FlashcardsInfoModel mcqInfo,
            List<? extends FlashcardSubjectItem> subjects,
            FlashcardCategoryItem topLearningCategory
    ) {
        this.id = id;
        this.parentId = parentId;
        this.subjectName = subjectName;
        this.premium = premium;
        this.flashcardsInfo = flashcardsInfo;
        this.mcqInfo = mcqInfo;
        // The cast only changes the generic type; the caller's list is kept as is, so getSubjects
        // returns that same object.
        this.subjects = (List<FlashcardSubjectItem>) subjects;
        this.topLearningCategory = topLearningCategory;
    }

    public final FlashcardsInfoModel getFlashcardsInfo() {
        return this.flashcardsInfo;
    }

    public final long getId() {
        return this.id;
    }

    public final FlashcardsInfoModel getMcqInfo() {
        return this.mcqInfo;
    }

    public final long getParentId() {
        return this.parentId;
    }

    public final boolean getPremium() {
        return premium;
    }

    public final String getSubjectName() {
        return this.subjectName;
    }

    public final List<FlashcardSubjectItem> getSubjects() {
        return this.subjects;
    }

    public final FlashcardCategoryItem getTopLearningCategory() {
        return this.topLearningCategory;
    }

    // Uses the default value for each argument flagged in the mask.
    public FlashcardSubjectItem(
            long id,
            long parentId,
            String subjectName,
            boolean premium,
            FlashcardsInfoModel flashcardsInfo,
            FlashcardsInfoModel mcqInfo,
            List<? extends FlashcardSubjectItem> subjects,
            FlashcardCategoryItem topLearningCategory,
            int defaultsMask,
            DefaultConstructorMarker marker
    ) {
        // Only bit 0x80 is checked. For example, a mask of 0x80 discards the passed category and
        // stores null, while every other mask keeps all arguments as passed.
        this(id, parentId, subjectName, premium, flashcardsInfo, mcqInfo, subjects,
                (defaultsMask & 0x80) != 0 ? null : topLearningCategory);
    }
}
