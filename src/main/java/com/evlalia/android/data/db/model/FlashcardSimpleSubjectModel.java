/*
 * Immutable, serializable id, name and premium flag for a flashcard subject;
 * FlashcardSimpleCategoryModel builds on it.
 */
package com.evlalia.android.data.db.model;

import java.io.Serializable;

public class FlashcardSimpleSubjectModel implements Serializable, Model {
    private final long id;
    private final String name;
    private final boolean premium;

    public FlashcardSimpleSubjectModel(
            long id,
            String name,
            boolean premium
    ) {
        this.id = id;
        this.name = name;
        this.premium = premium;
    }

    public final long getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean getPremium() {
        return premium;
    }

    /**
     * The premium flag is not included in the text.
     */
    public String toString() {
        return "FlashcardSimpleSubjectModel(id=" + this.id + ", name='" + this.name + "')";
    }
}
