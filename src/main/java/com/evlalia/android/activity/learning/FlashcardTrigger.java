package com.evlalia.android.activity.learning;

/**
 * Key of the trigger that opens the flashcard screen once from the home screen. Only its class name is used, as the key in the "triggers" store.
 */
public final class FlashcardTrigger {
}
