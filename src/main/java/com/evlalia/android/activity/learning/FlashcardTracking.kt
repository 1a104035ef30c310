package com.evlalia.android.activity.learning

import android.content.Context
import com.evlalia.android.tracking.AnalyticsTracker

// Analytics events of the flashcard screen.
object FlashcardTracking {

    // A card was made a favourite; the event carries the card's category.
    fun logFavorite(context: Context, categoryName: String) {
        AnalyticsTracker.trackEvent("Flashcard - Favourite", "Subject Name", categoryName)
    }
}
