package com.evlalia.android.activity.learning

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import f.g.a.a.a.b
import f.g.a.a.a.d
import java.io.Serializable
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Supplies a delegate that reads a Boolean intent extra and writes Serializable or Parcelable
 * values under one name.
 */
class ExtraPropertyProviderN(private val key: String?, private val defaultValue: Any?) : f.g.a.g.a<Any, f.g.a.a.a.a<Activity, Any>> {
    override fun a(ref: Any, prop: KProperty<*>): ReadOnlyProperty<Any, f.g.a.a.a.a<Activity, Any>> {
        // Without an explicit key the extra is named after the property
        val name = key ?: "arguments.${prop.name}"
        val delegate = ExtraPropertyDelegateN(name)
        return ExtraPropertyHolderN<Activity, Any>(delegate)
    }

    private inner class ExtraPropertyDelegateN(override val name: String) : f.g.a.a.a.a<Activity, Any> {
        override fun a(thisRef: Activity, property: KProperty<*>): Any? {
            val intent = thisRef.intent
            // A missing extra or one that is not a Boolean yields defaultValue.
            return intent.b()[name] as? Boolean ?: defaultValue
        }

        override fun b(thisRef: Activity, property: KProperty<*>, value: Any?) {
            val intent = thisRef.intent
            val bundle = intent.b()
            when (value) {
                // A null value writes nothing, so any earlier value under the name stays.
                null -> {
                }
                is Serializable -> bundle.putSerializable(name, value)
                is Parcelable -> bundle.putParcelable(name, value)
                else -> throw IllegalArgumentException("cannot serialize unknown type of data: $value")
            }
            intent.d(bundle)
        }

        override fun c(intent: Intent, key: String): Any? {
            // Unlike the property read, this has no default and returns null when the extra is
            // missing or not a Boolean.
            return intent.b()[key] as? Boolean
        }

        override fun d(intent: Intent, key: String, value: Any?) {
            val bundle = intent.b()
            when (value) {
                null -> {
                }
                is Serializable -> bundle.putSerializable(key, value)
                is Parcelable -> bundle.putParcelable(key, value)
                else -> throw IllegalArgumentException("cannot serialize unknown type of data: $value")
            }
            intent.d(bundle)
        }
    }

    // Hands out the delegate itself as the property value
    private class ExtraPropertyHolderN<T, V> (private val delegate: f.g.a.a.a.a<T, V>) : ReadOnlyProperty<Any?, f.g.a.a.a.a<T, V>> {
        /**
         * Every read returns the same delegate instance built in the provider.
         */
        override fun getValue(thisRef: Any?, property: KProperty<*>): f.g.a.a.a.a<T, V> {
            return delegate
        }
    }
}
