/*
 * Persists a CollectedFirstPoints value as a JSON string through StringStoredProperty, with Gson
 * converting in both directions under the given key and store handle.
 */
package com.evlalia.android.activity.learning

import com.google.gson.Gson
import com.evlalia.android.data.persistance.CollectedFirstPoints
import com.evlalia.android.data.persistance.KeyValueStore
import com.evlalia.android.libs.bricks.StringStoredProperty
import storage.delegates.core.store.StoreHandle

class CollectedPointsCache(
    private val store: KeyValueStore,
    private val gson: Gson,
    key: String,
    handle: StoreHandle<String, String>
) : StringStoredProperty<CollectedFirstPoints>(key, handle) {

    /**
     * A missing stored string gives null without reaching Gson; likewise a null value is saved as
     * null.
     */
    override fun deserialize(jsonString: String?): CollectedFirstPoints? = jsonString?.let {
        gson.fromJson(it, CollectedFirstPoints::class.java)
    }

    override fun serialize(value: CollectedFirstPoints?): String? = value?.let {
        gson.toJson(it)
    }
}
