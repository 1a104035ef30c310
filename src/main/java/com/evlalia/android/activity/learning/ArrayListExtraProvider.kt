package com.evlalia.android.activity.learning

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import f.g.a.a.a.a
import f.g.a.a.a.b
import java.io.Serializable
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Reads accept any ArrayList regardless of element type; other List implementations or a missing
 * key give defaultValue.
 */
class ArrayListExtraProvider(
        private val name: String?,
        private val defaultValue: Any?
) : f.g.a.g.a<a<Activity, Any?>> {
    class ReadOnlyArrayListExtraDelegate(private val extra: ArrayListIntentExtra) : ReadOnlyProperty<Any?, a<Activity, Any?>> {

        override fun getValue(thisRef: Any?, property: KProperty<*>): a<Activity, Any?> {

            return extra
        }
    }

    class ArrayListIntentExtra(
            override val name: String,
            private val provider: ArrayListExtraProvider
    ) : a<Activity, Any?> {

        /**
         * as? ArrayList<*> checks only the container; elements come back unchecked.
         */
        override fun c(intent: Intent, key: String): Any? =
                b.b(intent)[key] as? ArrayList<*>

        override fun d(intent: Intent, key: String, value: Any?) {
            b.b(intent).apply {
                // ArrayList is Serializable, so lists always take the first branch, even when
                // their elements are Parcelable.
                when (value) {
                    is Serializable -> putSerializable(key, value)
                    is Parcelable -> putParcelable(key, value)
                    // null leaves the bundle without an entry for the key instead of failing.
                    null -> Unit
                    else -> throw IllegalArgumentException("cannot serialize unknown type of data: $value")
                }
            }.let {
                b.d(intent, it)
            }
        }

        override fun a(thisRef: Activity, property: KProperty<*>): Any? =
                b.b(thisRef.intent)[name] as? ArrayList<*> ?: provider.defaultValue

        override fun b(thisRef: Activity, property: KProperty<*>, value: Any?) {
            b.b(thisRef.intent).apply {
                when (value) {
                    is Serializable -> putSerializable(name, value)
                    is Parcelable -> putParcelable(name, value)
                    null -> Unit
                    else -> throw IllegalArgumentException("cannot serialize unknown type of data: $value")
                }
            }.let {
                b.d(thisRef.intent, it)
            }
        }
    }

    override fun a(
            ref: Any,
            prop: KProperty<*>
    ): ReadOnlyProperty<Any?, a<Activity, Any?>> {
        // With name null, property "items" is keyed as "arguments.items".
        val name = name ?: "arguments.${prop.name}"
        return ReadOnlyArrayListExtraDelegate(
                ArrayListIntentExtra(name, this)
        )
    }
}
