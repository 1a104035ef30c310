package com.evlalia.android.base.unavailable;

/**
 * Has no state, and its only method never returns normally.
 */
public final class UnavailableValue {

    // Always throws a NullPointerException.
    public final int unsupportedValue() {
        throw null;
    }
}
