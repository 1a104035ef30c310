/*
 * A KeyValueStore whose handle wraps a fresh HashMap, so its entries live only in memory and are
 * lost with this object.
 */
package com.evlalia.android.data.persistance;

import android.content.Context;

import java.util.HashMap;

import storage.delegates.core.store.MemoryStoreHandle;
import storage.delegates.core.store.StoreHandle;

public final class ColdStartKey implements KeyValueStore {

    private final StoreHandle<String, String> store;

    public ColdStartKey(Context context) {
        // Each instance has its own map, so separate instances never share entries.
        store = new MemoryStoreHandle<>(new HashMap<String, String>());
    }

    @Override
    public StoreHandle<String, String> getStore() {
        return store;
    }

}
