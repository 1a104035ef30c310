/*
 * Keeps a Boolean in an activity intent's arguments bundle and presents it through a delegated
 * property. provideDelegate decides the key once and wraps a BooleanIntentExtraSecond in
 * ReadOnlyExtraDelegateSecond, whose getValue returns that wrapper rather than the Boolean. The
 * wrapper's getValue and setValue act on the activity's intent under the fixed key; getExtra and
 * putExtra take the intent and key from the caller.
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

class BooleanExtraProviderSecond(
        private val name: String?,
        private val defaultValue: Any?
) : DelegateProvider<Any, ActivityArgument<Any?>> {
    class ReadOnlyExtraDelegateSecond(private val extra: BooleanIntentExtraSecond) : ReadOnlyProperty<Any?, ActivityArgument<Any?>> {

        override fun getValue(thisRef: Any?, property: KProperty<*>): ActivityArgument<Any?> {
            return extra
        }
    }

    class BooleanIntentExtraSecond(
            override val name: String,
            private val provider: BooleanExtraProviderSecond
    ) : ActivityArgument<Any?> {

        /**
         * Returns null for an absent key or any non-Boolean entry.
         */
        override fun getExtra(intent: Intent, key: String): Any? =
                intent.getArgumentsBundle()[key] as? Boolean

        /**
         * Writes under the key argument, not under name, so it can target a different entry than
         * setValue.
         */
        override fun putExtra(intent: Intent, key: String, value: Any?) {
            intent.getArgumentsBundle().apply {
                when (value) {
                    is Serializable -> putSerializable(key, value)
                    is Parcelable -> putParcelable(key, value)
                    // Passing null is a no-op for the bundle; it does not remove an existing
                    // entry.
                    null -> Unit
                    else -> throw IllegalArgumentException("cannot serialize unknown type of data: $value")
                }
            }.let {
                intent.putArgumentsBundle(it)
            }
        }

        override fun getValue(thisRef: Activity, property: KProperty<*>): Any? {
            // The elvis applies to the cast result, so a stored false is returned as false, not
            // replaced by the default.
            return thisRef.intent.getArgumentsBundle()[name] as? Boolean ?: provider.defaultValue
        }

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
        val name = name ?: "arguments.${prop.name}"
        return ReadOnlyExtraDelegateSecond(
                BooleanIntentExtraSecond(name, this)
        )
    }
}
