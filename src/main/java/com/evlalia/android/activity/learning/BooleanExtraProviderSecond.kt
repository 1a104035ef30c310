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
 * Absent or wrongly typed entries yield defaultValue, which may be null.
 */
class BooleanExtraProviderSecond(
        private val name: String?,
        private val defaultValue: Any?
) : f.g.a.g.a<a<Activity, Any?>> {
    class ReadOnlyExtraDelegateSecond(private val extra: BooleanIntentExtraSecond) : ReadOnlyProperty<Any?, a<Activity, Any?>> {

        override fun getValue(thisRef: Any?, property: KProperty<*>): a<Activity, Any?> {
            // The same BooleanIntentExtraSecond instance is shared by all reads of the delegated
            // property.
            return extra
        }
    }

    class BooleanIntentExtraSecond(
            override val name: String,
            private val provider: BooleanExtraProviderSecond
    ) : a<Activity, Any?> {

        override fun c(intent: Intent, key: String): Any? =
                b.b(intent)[key] as? Boolean

        override fun d(intent: Intent, key: String, value: Any?) {
            b.b(intent).apply {
                when (value) {
                    is Serializable -> putSerializable(key, value)
                    is Parcelable -> putParcelable(key, value)
                    null -> Unit
                    else -> throw IllegalArgumentException("cannot serialize unknown type of data: $value")
                }
            }.let {
                b.d(intent, it)
            }
        }

        override fun a(thisRef: Activity, property: KProperty<*>): Any? {
            return b.b(thisRef.intent)[name] as? Boolean ?: provider.defaultValue
        }

        override fun b(thisRef: Activity, property: KProperty<*>, value: Any?) {
            b.b(thisRef.intent).apply {
                // A non-Boolean Serializable is still written, yet a() will then return the
                // default for it. Null skips the put; unsupported types throw
                // IllegalArgumentException.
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
        // Derived key example: property "autoPlay" with no name maps to "arguments.autoPlay".
        val name = name ?: "arguments.${prop.name}"
        return ReadOnlyExtraDelegateSecond(
                BooleanIntentExtraSecond(name, this)
        )
    }
}
