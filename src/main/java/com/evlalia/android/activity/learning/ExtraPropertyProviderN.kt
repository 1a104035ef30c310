/*
 * Supplies, via provideDelegate, an ActivityArgument bound to one entry of an activity intent's
 * arguments bundle. Reads accept only Boolean entries and fall back to defaultValue; writes accept
 * Serializable or Parcelable values. The declared property evaluates to the ActivityArgument
 * object, not the stored value.
 */
package com.evlalia.android.activity.learning

import com.source.bricks.activity.argument.ActivityArgument
import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.source.bricks.activity.argument.getArgumentsBundle
import com.source.bricks.activity.argument.putArgumentsBundle
import java.io.Serializable
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import com.source.bricks.delegate.DelegateProvider

class ExtraPropertyProviderN(private val key: String?, private val defaultValue: Any?) : DelegateProvider<Any, ActivityArgument<Any?>> {
    override fun provideDelegate(ref: Any, prop: KProperty<*>): ReadOnlyProperty<Any, ActivityArgument<Any?>> {
        // Without an explicit key the extra is named after the property
        val name = key ?: "arguments.${prop.name}"
        // Example: with key null and a property named showHints, the entry is
        // "arguments.showHints".
        val delegate = ExtraPropertyDelegateN(name)
        return ExtraPropertyHolderN<Activity, Any?>(delegate)
    }

    private inner class ExtraPropertyDelegateN(override val name: String) : ActivityArgument<Any?> {
        override fun getValue(thisRef: Activity, property: KProperty<*>): Any? {
            val intent = thisRef.intent
            // A missing entry or a non-Boolean one, such as a String, fails the safe cast and
            // yields defaultValue.
            return intent.getArgumentsBundle()[name] as? Boolean ?: defaultValue
        }

        override fun setValue(thisRef: Activity, property: KProperty<*>, value: Any?) {
            val intent = thisRef.intent
            val bundle = intent.getArgumentsBundle()
            // Null leaves the bundle unchanged, so an earlier value stays readable; Serializable
            // is checked before Parcelable, and any other type throws before the intent is
            // touched.
            when (value) {
                null -> {
                }
                is Serializable -> bundle.putSerializable(name, value)
                is Parcelable -> bundle.putParcelable(name, value)
                else -> throw IllegalArgumentException("cannot serialize unknown type of data: $value")
            }
            // The changed bundle is put back on the intent.
            intent.putArgumentsBundle(bundle)
        }

        override fun getExtra(intent: Intent, key: String): Any? {
            // Unlike getValue, no default applies: a missing or non-Boolean entry gives null.
            return intent.getArgumentsBundle()[key] as? Boolean
        }

        override fun putExtra(intent: Intent, key: String, value: Any?) {
            val bundle = intent.getArgumentsBundle()
            // Same type rules as setValue, but for any intent and a caller-given key instead of
            // the delegate's name.
            when (value) {
                null -> {
                }
                is Serializable -> bundle.putSerializable(key, value)
                is Parcelable -> bundle.putParcelable(key, value)
                else -> throw IllegalArgumentException("cannot serialize unknown type of data: $value")
            }
            intent.putArgumentsBundle(bundle)
        }
    }

    // Hands out the delegate itself as the property value
    private class ExtraPropertyHolderN<T, V> (private val delegate: ActivityArgument<V>) : ReadOnlyProperty<Any?, ActivityArgument<V>> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): ActivityArgument<V> {
            return delegate
        }
    }
}
