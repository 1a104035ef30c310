package com.evlalia.android.activity.learning;

/**
 * Key of the trigger that the test-your-knowledge popup completes when a quiz starts. Only its class name is used, as the key in the "triggers" store.
 */
public final class LearningPopupTrigger {
}
