/*
 * Category form of FlashcardSubjectModel that adds a thumbnail URL plus primary and secondary
 * colour strings. Its own topLearningCategory is always null.
 */
package com.evlalia.android.data.db.model;

public final class FlashcardCategoryModel extends FlashcardSubjectModel implements Model {
    private final String thumbnailUrl;
    private final String primaryColor;
    private final String secondaryColor;
    public FlashcardCategoryModel(
            long id,
            String name,
            long order,
            boolean premium,
            FlashcardsInfoModel flashcardsInfo,
            FlashcardsInfoModel mcqInfo,
            String thumbnailUrl,
            String primaryColor,
            String secondaryColor
    ) {
        // All seven parent values are passed to the full constructor, so none of the parent's mask
        // defaults, such as order -1, apply here.
        super(id, name, order, premium, flashcardsInfo, mcqInfo, null);
        this.thumbnailUrl = thumbnailUrl;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
    }

    public final String getPrimaryColor() {
        return this.primaryColor;
    }

    public final String getSecondaryColor() {
        return this.secondaryColor;
    }

    public final String getThumbnailUrl() {
        return this.thumbnailUrl;
    }
}
