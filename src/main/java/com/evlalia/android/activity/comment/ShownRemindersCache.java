/*
 * Stores a RemindersShown value as a JSON string under the given key in the provided StoreHandle,
 * converting it with Gson in both directions. A null value maps to null either way.
 */
package com.evlalia.android.activity.comment;

import com.google.gson.Gson;
import com.evlalia.android.data.persistance.KeyValueStore;
import com.evlalia.android.data.persistance.RemindersShown;
import com.evlalia.android.libs.bricks.StringStoredProperty;
import storage.delegates.core.store.StoreHandle;

public final class ShownRemindersCache extends StringStoredProperty {
    final KeyValueStore preferences;
    final Gson gson;

    public ShownRemindersCache(KeyValueStore preferences, Gson gson, String key, StoreHandle storage) {
        super(key, storage);
        this.preferences = preferences;
        this.gson = gson;
    }

    @Override
    public Object deserialize(Object value) {
        // Bridges the untyped override to the String overload; a value that is not a String would
        // throw ClassCastException.
        return deserialize((String) value);
    }

    public Object deserialize(String value) {
        // A null stored string reads back as null, which FeedRemindersViewModel treats as an empty
        // map.
        return value != null ? this.gson.fromJson(value, RemindersShown.class) : null;
    }

    @Override
    public String serialize(Object value) {
        return value != null ? this.gson.toJson(value) : null;
    }

}
