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
 * Only a boxed Int under the key is returned; a Long, String or absent entry yields defaultValue,
 * e.g. a stored 5L reads as the default.
 */
class IntegerExtraProvider(
        private val name: String?,
        private val defaultValue: Any?
) : f.g.a.g.a<a<Activity, Any?>> {
    class ReadOnlyIntegerExtraDelegate(private val extra: IntegerIntentExtra) : ReadOnlyProperty<Any?, a<Activity, Any?>> {

        override fun getValue(thisRef: Any?, property: KProperty<*>): a<Activity, Any?> {

            // Hands out the single extra made in a(); the key cannot change after delegation.
            return extra
        }
    }

    class IntegerIntentExtra(
            override val name: String,
            private val provider: IntegerExtraProvider
    ) : a<Activity, Any?> {
        override fun c(intent: Intent, key: String): Any? =
                b.b(intent)[key] as? Int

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

        override fun a(thisRef: Activity, property: KProperty<*>): Any? =
                b.b(thisRef.intent)[name] as? Int ?: provider.defaultValue

        override fun b(thisRef: Activity, property: KProperty<*>, value: Any?) {
            b.b(thisRef.intent).apply {
                // Int is Serializable, so integers are stored via putSerializable; null adds
                // nothing and unsupported types throw.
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
        // Fallback key: property "lessonIndex" becomes "arguments.lessonIndex".
        val name = name ?: "arguments.${prop.name}"
        return ReadOnlyIntegerExtraDelegate(
                IntegerIntentExtra(name, this)
        )
    }
}
