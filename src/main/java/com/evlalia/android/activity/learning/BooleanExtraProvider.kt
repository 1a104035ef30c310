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
 * Reads fall back to defaultValue when the key is missing or not a Boolean; defaultValue is
 * unchecked and may be null.
 */
class BooleanExtraProvider(
        private val name: String?,
        private val defaultValue: Any?) : f.g.a.g.a<a<Activity, Any?>> {
    class ReadOnlyExtraDelegate(private val extra: BooleanIntentExtra) : ReadOnlyProperty<Any?, a<Activity, Any?>> {

        override fun getValue(thisRef: Any?, property: KProperty<*>): a<Activity, Any?> = extra
    }


    class BooleanIntentExtra(
            override val name: String,
            private val provider: BooleanExtraProvider) : a<Activity, Any?> {

        override fun c(intent: Intent, key: String): Any? =
                b.b(intent)[key] as? Boolean

        override fun d(intent: Intent, key: String, value: Any?) {
            b.b(intent).apply {
                // Serializable is checked before Parcelable, so a value implementing both is put
                // as Serializable; null adds no entry, and any other type throws.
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
                b.b(thisRef.intent)[name] as? Boolean ?: provider.defaultValue

        /**
         * Any Serializable is accepted here, not only Boolean; a stored String reads back through
         * a() as the default.
         */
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

    override fun a(ref: Any, prop: KProperty<*>): ReadOnlyProperty<Any?, a<Activity, Any?>> {
        // An explicit name wins; otherwise a property isTrial is stored under "arguments.isTrial".
        val name = name ?: "arguments.${prop.name}"
        return ReadOnlyExtraDelegate(
                BooleanIntentExtra(name, this)
        )
    }
}
