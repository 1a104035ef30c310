/*
 * Simple subject model extended with a thumbnail URL and primary and secondary colour strings. Its
 * toString adds these fields in front of the parent's text.
 */
package com.evlalia.android.data.db.model;

public final class FlashcardSimpleCategoryModel extends FlashcardSimpleSubjectModel implements Model {
    private final String thumbnailUrl;
    private final String primaryColor;
    private final String secondaryColor;

    public FlashcardSimpleCategoryModel(
            long id,
            String name,
            boolean premium,
            String thumbnailUrl,
            String primaryColor,
            String secondaryColor
    ) {
        super(id, name, premium);
        this.thumbnailUrl = thumbnailUrl;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
    }

    public final String getPrimaryColor() {
        return primaryColor;
    }

    public final String getSecondaryColor() {
        return secondaryColor;
    }

    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String toString() {
        // Example: "FlashcardSimpleCategoryModel(thumbnailUrl='u', primaryColor='p',
        // secondaryColor='s') FlashcardSimpleSubjectModel(id=3, name='Art')".
        return "FlashcardSimpleCategoryModel(thumbnailUrl='" + this.thumbnailUrl + "', primaryColor='" + this.primaryColor + "', secondaryColor='" + this.secondaryColor + "') " + super.toString();
    }
}
