/*
 * Immutable, serializable flashcard subject with an id, name, sort order, premium flag, flashcard
 * and MCQ info models and an optional top learning category. Each short constructor delegates to
 * the mask constructor with a fixed mask. That constructor replaces every flagged argument with a
 * default and then calls the full constructor, so the values the short constructors pass for
 * flagged slots never reach the fields.
 */
package com.evlalia.android.data.db.model;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class FlashcardSubjectModel implements Serializable, Model {
    private final long id;
    private final String name;
    private final long order;
    private final boolean premium;
    private final FlashcardsInfoModel flashcardsInfo;
    private final FlashcardsInfoModel mcqInfo;
    private final FlashcardCategoryModel topLearningCategory;

    public FlashcardSubjectModel(
            long id,
            String name,
            long order,
            boolean premium,
            FlashcardsInfoModel flashcardsInfo,
            FlashcardsInfoModel mcqInfo,
            FlashcardCategoryModel topLearningCategory
    ) {
        this.id = id;
        this.name = name;
        this.order = order;
        this.premium = premium;
        this.flashcardsInfo = flashcardsInfo;
        this.mcqInfo = mcqInfo;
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

    public final String getName() {
        return this.name;
    }

    public final long getOrder() {
        return this.order;
    }

    public final boolean getPremium() {
        return premium;
    }

    public final FlashcardCategoryModel getTopLearningCategory() {
        return this.topLearningCategory;
    }

    // Uses the default value for each argument flagged in the mask.
    public FlashcardSubjectModel(
            long id,
            String name,
            long order,
            boolean premium,
            FlashcardsInfoModel flashcardsInfo,
            FlashcardsInfoModel mcqInfo,
            FlashcardCategoryModel topLearningCategory,
            int defaultsMask,
            DefaultConstructorMarker marker
    ) {
        // Bit 4 sets order to -1 and bit 8 sets premium to true. Bits 0x10 and 0x20 each put a new
        // FlashcardsInfoModel(-1L, -1L, -1L, null) in place of the flashcard or MCQ info, and bit
        // 0x40 makes topLearningCategory null.
        this(id, name, (defaultsMask & 4) != 0 ? -1L : order, (defaultsMask & 8) != 0 ? true : premium,
                (defaultsMask & 0x10) != 0 ? new FlashcardsInfoModel(-1L, -1L, -1L, null) : flashcardsInfo,
                (defaultsMask & 0x20) != 0 ? new FlashcardsInfoModel(-1L, -1L, -1L, null) : mcqInfo,
                (defaultsMask & 0x40) != 0 ? null : topLearningCategory);
    }

    public FlashcardSubjectModel(long id, String name) {
        // 124 = 4 + 8 + 0x10 + 0x20 + 0x40, so order becomes -1 and premium true, both info models
        // are newly built, and the category is null.
        this(id, name, 0L, false, null, null, null, 124, null);
    }

    public FlashcardSubjectModel(long id, String name, long order) {
        // 120 = 8 + 0x10 + 0x20 + 0x40, so the given order is kept, but premium ends up true even
        // though false is passed.
        this(id, name, order, false, null, null, null, 120, null);
    }

    public FlashcardSubjectModel(long id, String name, long order, boolean premium) {
        // 112 = 0x10 + 0x20 + 0x40, so order and premium are kept, both info models are newly
        // built, and the category is null.
        this(id, name, order, premium, null, null, null, 112, null);
    }

    public FlashcardSubjectModel(long id, String name, long order, boolean premium,
            FlashcardsInfoModel flashcardsInfo) {
        // 96 = 0x20 + 0x40, so only the MCQ info is newly built and the category is null.
        this(id, name, order, premium, flashcardsInfo, null, null, 96, null);
    }

    public FlashcardSubjectModel(long id, String name, long order, boolean premium,
            FlashcardsInfoModel flashcardsInfo, FlashcardsInfoModel mcqInfo) {
        // 64 = 0x40, so every argument is kept except the category, which is null.
        this(id, name, order, premium, flashcardsInfo, mcqInfo, null, 64, null);
    }
}
