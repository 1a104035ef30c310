/*
 * Converts MainSelectedSubject values to and from JSON with Gson, so StringStoredProperty can keep
 * them as strings. Null maps to null in both directions.
 */
package com.evlalia.android.activity.welcome;

import com.google.gson.Gson;
import com.evlalia.android.data.persistance.KeyValueStore;
import com.evlalia.android.data.persistance.MainSelectedSubject;
import com.evlalia.android.libs.bricks.StringStoredProperty;
import storage.delegates.core.store.StoreHandle;

public final class SelectedSubjectSerializer extends StringStoredProperty {

    final KeyValueStore store;

    final Gson gson;

    public SelectedSubjectSerializer(
            KeyValueStore store,
            Gson gson,
            String type,
            StoreHandle handler) {
        // The class name and store handle go to StringStoredProperty; this class only adds the
        // JSON conversion.
        super(type, handler);
        this.store = store;
        this.gson = gson;
    }

    public Object parseSubject(String str) {
        // Always parses as MainSelectedSubject, whatever type was serialized.
        return str != null ? this.gson.fromJson(str, MainSelectedSubject.class) : null;
    }

    @Override
    public String serialize(Object value) {
        // Gson uses the value's runtime class to build the JSON.
        return value != null ? this.gson.toJson(value) : null;
    }

    @Override
    public Object deserialize(Object value) {
        // A stored value that is not a String throws ClassCastException here.
        return parseSubject((String) value);
    }
}
