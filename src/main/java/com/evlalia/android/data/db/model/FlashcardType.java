/*
 * Flashcard kinds with the string getApiName returns. Most match the constant name in lowercase,
 * but MCQ_TEST gives quiz and MCQ_INCORRECT gives incorrect.
 */
package com.evlalia.android.data.db.model;

public enum FlashcardType implements Model {
    FLASHCARD("flashcard"),
    FLASHCARDS("flashcards"),
    MCQ("mcq"),
    MCQ_TEST("quiz"),
    MCQ_INCORRECT("incorrect"),
    FAVOURITE("favourite"),
    PROMOTIONAL("promotional"),
    ONE_RANDOM("one_random"),
    ALL("all");

    private final String apiName;

    private FlashcardType(final String apiName) {
        this.apiName = apiName;
    }

    public final String getApiName() {
        return this.apiName;
    }

}
