/*
 * Wraps a SharedPreferences-backed string store under the name "activity.learning" and exposes it
 * through KeyValueStore; the handle is created once and reused.
 */
package com.evlalia.android.data.persistance;

import android.content.Context;

import com.evlalia.android.libs.bricks.SharedPreferencesStore;

import storage.delegates.core.store.StoreHandle;

public final class ActivityLearningStore implements KeyValueStore {

    private final Context context;
    private final StoreHandle<String, String> store;

    public ActivityLearningStore(Context context) {
        this.context = context;
        // getKey() runs during construction, which works only because it returns a constant and
        // reads no fields.
        store = SharedPreferencesStore.Companion.create(context, getKey());
    }

    @Override
    public StoreHandle<String, String> getStore() {
        return store;
    }

    public String getKey() {
        return "activity.learning";
    }

}
