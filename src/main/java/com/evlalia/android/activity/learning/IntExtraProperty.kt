package com.evlalia.android.activity.learning

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable
import kotlin.reflect.KProperty

/**
 * a and b use name as the key; c and d take the key from the caller.
 */
class IntExtraProperty(override val name: String, private val delegate: IntExtraDelegate) :
    f.g.a.a.a.a<Activity, Int> {

    override fun d(intent: Intent, key: String, value: Int?) {
        val extras = f.g.a.a.a.b.b(intent)
        when (val data: Any? = value) {
            null -> {} // nothing to store
            is Serializable -> extras.putSerializable(key, data)
            is Parcelable -> extras.putParcelable(key, data)
            else -> throw IllegalArgumentException("cannot serialize unknown type of data: $data")
        }
        // Runs even for a null value, so the extras go back unchanged.
        f.g.a.a.a.b.d(intent, extras)
    }

    /**
     * Yields null for an absent or non-Int value, with no default, unlike a.
     */
    override fun c(intent: Intent, key: String): Int? = f.g.a.a.a.b.b(intent)[key] as? Int

    /**
     * A Long 5 stored under name is not an Int, so this returns defaultValue.
     */
    override fun a(thisRef: Activity, property: KProperty<*>): Int =
        f.g.a.a.a.b.b(thisRef.intent)[name] as? Int ?: delegate.defaultValue

    override fun b(thisRef: Activity, property: KProperty<*>, value: Int) {
        val intent = thisRef.intent
        val extras = f.g.a.a.a.b.b(intent)
        when (val data: Any? = value) {
            null -> {} // nothing to store
            is Serializable -> extras.putSerializable(name, data)
            is Parcelable -> extras.putParcelable(name, data)
            else -> throw IllegalArgumentException("cannot serialize unknown type of data: $data")
        }
        f.g.a.a.a.b.d(intent, extras)
    }
}
