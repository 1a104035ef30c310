/*
 * Exposes a Boolean stored in an activity intent's arguments bundle as a delegated property. Each
 * delegated property gets its key in provideDelegate and one BooleanIntentExtraAlt, returned
 * unchanged by ReadOnlyExtraDelegateAlt. That object can read or write an arbitrary intent under a
 * passed key, or the owning activity's intent under its own key, defaulting on reads to the
 * provider's defaultValue.
 */
package com.evlalia.android.activity.learning

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.source.bricks.activity.argument.ActivityArgument
import com.source.bricks.activity.argument.getArgumentsBundle
import com.source.bricks.activity.argument.putArgumentsBundle
import java.io.Serializable
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import com.source.bricks.delegate.DelegateProvider

class BooleanExtraProviderAlt(
        private val name: String?,
        private val defaultValue: Any?
) : DelegateProvider<Any, ActivityArgument<Any?>> {
    class ReadOnlyExtraDelegateAlt(private val extra: BooleanIntentExtraAlt) : ReadOnlyProperty<Any?, ActivityArgument<Any?>> {

        /**
         * Returns the same instance each time, so every read of the property on that object shares
         * one extra and its key.
         */
        override fun getValue(thisRef: Any?, property: KProperty<*>): ActivityArgument<Any?> = extra
    }

    class BooleanIntentExtraAlt(
            override val name: String,
            private val provider: BooleanExtraProviderAlt
    ) : ActivityArgument<Any?> {

        override fun getExtra(intent: Intent, key: String): Any? =
                intent.getArgumentsBundle()[key] as? Boolean

        override fun putExtra(intent: Intent, key: String, value: Any?) {
            intent.getArgumentsBundle().apply {
                // Write order is Serializable, then Parcelable, then null; other types raise
                // IllegalArgumentException.
                when (value) {
                    is Serializable -> putSerializable(key, value)
                    is Parcelable -> putParcelable(key, value)
                    null -> Unit
                    else -> throw IllegalArgumentException("cannot serialize unknown type of data: $value")
                }
            }.let {
                // The modified bundle is stored back on the intent only after the when finishes
                // without throwing.
                intent.putArgumentsBundle(it)
            }
        }

        /**
         * Example: a stored Int 1 is not a Boolean, so the cast fails and defaultValue is
         * returned.
         */
        override fun getValue(thisRef: Activity, property: KProperty<*>): Any? =
                thisRef.intent.getArgumentsBundle()[name] as? Boolean ?: provider.defaultValue

        override fun setValue(thisRef: Activity, property: KProperty<*>, value: Any?) {
            thisRef.intent.getArgumentsBundle().apply {
                when (value) {
                    is Serializable -> putSerializable(name, value)
                    is Parcelable -> putParcelable(name, value)
                    null -> Unit
                    else -> throw IllegalArgumentException("cannot serialize unknown type of data: $value")
                }
            }.let {
                thisRef.intent.putArgumentsBundle(it)
            }
        }
    }

    override fun provideDelegate(
            ref: Any,
            prop: KProperty<*>
    ): ReadOnlyProperty<Any?, ActivityArgument<Any?>> {
        // An explicit name wins; otherwise the key is arguments. followed by the property name.
        val name = name ?: "arguments.${prop.name}"
        return ReadOnlyExtraDelegateAlt(
                BooleanIntentExtraAlt(name, this)
        )
    }
}
