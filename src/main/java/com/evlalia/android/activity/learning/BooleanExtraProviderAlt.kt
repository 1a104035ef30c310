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
 * Same contract as BooleanExtraProvider: a missing or non-Boolean entry reads as defaultValue,
 * which may be any type or null.
 */
class BooleanExtraProviderAlt(
        private val name: String?,
        private val defaultValue: Any?
) : f.g.a.g.a<a<Activity, Any?>> {
    class ReadOnlyExtraDelegateAlt(private val extra: BooleanIntentExtraAlt) : ReadOnlyProperty<Any?, a<Activity, Any?>> {

        /**
         * Returns the one extra created in a(), so every access uses the key fixed there.
         */
        override fun getValue(thisRef: Any?, property: KProperty<*>): a<Activity, Any?> = extra
    }

    class BooleanIntentExtraAlt(
            override val name: String,
            private val provider: BooleanExtraProviderAlt
    ) : a<Activity, Any?> {

        override fun c(intent: Intent, key: String): Any? =
                b.b(intent)[key] as? Boolean

        override fun d(intent: Intent, key: String, value: Any?) {
            b.b(intent).apply {
                // Order matters: a Serializable that is also Parcelable takes the putSerializable
                // branch. A null value puts nothing, and other types are rejected.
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
        // Without an explicit name the key becomes "arguments." plus the property name, e.g.
        // "arguments.showHint".
        val name = name ?: "arguments.${prop.name}"
        return ReadOnlyExtraDelegateAlt(
                BooleanIntentExtraAlt(name, this)
        )
    }
}
