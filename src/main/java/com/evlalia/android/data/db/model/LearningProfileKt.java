/*
 * Converts a LearningProfileModel into a LearningProfile, keeping the collected points and turning
 * the last top learning category, when there is one, into a FlashcardCategoryItem.
 */
package com.evlalia.android.data.db.model;

import kotlin.collections.CollectionsKt;

public final class LearningProfileKt {
    public static final LearningProfile convert(LearningProfileModel model) {
        FlashcardCategoryModel it = model.getLastTopLearningCategory();
        // The thumbnail URL becomes the icon URL, and the two colours become the background
        // colours. The item gets an empty subjects list, and the category's order is dropped. A
        // missing category gives null, and a null model throws NullPointerException on its first
        // call.
        return new LearningProfile(
                model.getCollectedPoints(),
                (it != null) ? new FlashcardCategoryItem(
                        it.getId(),
                        it.getName(),
                        it.getFlashcardsInfo(),
                        it.getMcqInfo(),
                        it.getPremium(),
                        it.getThumbnailUrl(),
                        it.getPrimaryColor(),
                        it.getSecondaryColor(),
                        CollectionsKt.emptyList()
                ) : null
        );
    }
}
