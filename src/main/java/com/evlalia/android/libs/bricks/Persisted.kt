package com.evlalia.android.libs.bricks

import com.evlalia.android.data.persistance.KeyValueStore
import com.google.gson.Gson

/**
 * A property kept in this store as JSON, under the class name of its type. A missing value reads
 * as null, and assigning null stores null.
 */
inline fun <reified T> KeyValueStore.persisted(): StringStoredProperty<T> =
    object : StringStoredProperty<T>(T::class.java.name, store) {
        override fun deserialize(value: String?): T? = value?.let { Gson().fromJson(it, T::class.java) }

        override fun serialize(value: T?): String? = value?.let { Gson().toJson(it) }
    }
