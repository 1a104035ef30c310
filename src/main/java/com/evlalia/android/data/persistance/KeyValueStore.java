/*
 * The shared contract for stores that hand out a string-to-string StoreHandle.
 */
package com.evlalia.android.data.persistance;

import storage.delegates.core.store.StoreHandle;

public interface KeyValueStore {

    StoreHandle<String, String> getStore();

}
