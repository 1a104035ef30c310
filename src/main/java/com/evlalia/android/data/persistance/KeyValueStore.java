package com.evlalia.android.data.persistance;

/**
 * Common access to a string-to-string store, whether it is held in memory or persisted.
 */
public interface KeyValueStore {

    f.g.a.h.a<String, String> getStore();

}
