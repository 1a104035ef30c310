package com.evlalia.android.base;

import androidx.lifecycle.f0;

/**
 * Keeps no fields, and constructing it only runs the superclass constructor.
 */
public final class AppViewModel extends f0 {

    public AppViewModel(SearchRetryManager repository) {
        super();
    }
}
