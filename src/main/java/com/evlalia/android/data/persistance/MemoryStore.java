/*
 * A KeyValueStore backed by a fresh HashMap; its entries exist only in memory, for as long as this
 * object lives.
 */
package com.evlalia.android.data.persistance;

import android.content.Context;

import java.util.HashMap;

import storage.delegates.core.store.MemoryStoreHandle;
import storage.delegates.core.store.StoreHandle;

public final class MemoryStore implements KeyValueStore {

    private final StoreHandle<String, String> store;

    public MemoryStore(Context context) {
        // A new map per instance, so two MemoryStore objects never see each other's entries.
        this.store = new MemoryStoreHandle<>(new HashMap<String, String>());
    }

    @Override
    public StoreHandle<String, String> getStore() {
        return store;
    }

}
