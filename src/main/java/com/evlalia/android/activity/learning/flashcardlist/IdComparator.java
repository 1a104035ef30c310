/*
 * Orders McqItem elements by id with Kotlin's compareValues; an element that is not an McqItem
 * makes the cast throw.
 */
package com.evlalia.android.activity.learning.flashcardlist;

import com.evlalia.android.data.db.model.McqItem;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class IdComparator<T>
implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((McqItem)first).getId(), ((McqItem)second).getId());
    }
}
