package com.evlalia.android.activity.welcome;

/**
 * Key of the trigger that opens the library tab once. Only its class name is used, as the key in the "triggers" store.
 */
public final class OpenLibraryTrigger {
}
