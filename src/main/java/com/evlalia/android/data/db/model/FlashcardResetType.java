/*
 * Flashcard reset kinds, each with a lowercase string from getApiName; for example, FAVOURITE
 * gives favourite.
 */
package com.evlalia.android.data.db.model;

/**
 * enum for apiName of reset type.
 */
public enum FlashcardResetType implements Model {
    ALL("all"), FAVOURITE("favourite"), PROMOTIONAL("promotional");

    private final String apiName;

    private FlashcardResetType(String apiName) {
        this.apiName = apiName;
    }

    public final String getApiName() {
        return this.apiName;
    }
}
