/*
 * Backs a delegated property with a Boolean held in an activity intent's arguments bundle.
 * provideDelegate builds one BooleanIntentExtra per property, and ReadOnlyExtraDelegate hands that
 * same object back on every access. getValue uses the activity's own intent and the fixed key,
 * while getExtra and putExtra work on any intent and a caller-given key.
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

class BooleanExtraProvider(
        private val name: String?,
        private val defaultValue: Any?) : DelegateProvider<Any, ActivityArgument<Any?>> {
    class ReadOnlyExtraDelegate(private val extra: BooleanIntentExtra) : ReadOnlyProperty<Any?, ActivityArgument<Any?>> {

        override fun getValue(thisRef: Any?, property: KProperty<*>): ActivityArgument<Any?> = extra
    }


    class BooleanIntentExtra(
            override val name: String,
            private val provider: BooleanExtraProvider) : ActivityArgument<Any?> {

        /**
         * Only a stored Boolean comes back; a missing key or, say, the string "true" gives null.
         */
        override fun getExtra(intent: Intent, key: String): Any? =
                intent.getArgumentsBundle()[key] as? Boolean

        override fun putExtra(intent: Intent, key: String, value: Any?) {
            intent.getArgumentsBundle().apply {
                // Boolean values are Serializable on the JVM, so they take the first branch; a
                // value that is neither Serializable nor Parcelable throws.
                when (value) {
                    is Serializable -> putSerializable(key, value)
                    is Parcelable -> putParcelable(key, value)
                    null -> Unit
                    else -> throw IllegalArgumentException("cannot serialize unknown type of data: $value")
                }
            }.let {
                intent.putArgumentsBundle(it)
            }
        }

        /**
         * Falls back to defaultValue when the key is absent or holds a non-Boolean; the default
         * itself is not type-checked.
         */
        override fun getValue(thisRef: Activity, property: KProperty<*>): Any? =
                thisRef.intent.getArgumentsBundle()[name] as? Boolean ?: provider.defaultValue

        override fun setValue(thisRef: Activity, property: KProperty<*>, value: Any?) {
            thisRef.intent.getArgumentsBundle().apply {
                when (value) {
                    is Serializable -> putSerializable(name, value)
                    is Parcelable -> putParcelable(name, value)
                    // A null assignment leaves the bundle unchanged rather than clearing the key,
                    // so a later read still sees the old value.
                    null -> Unit
                    else -> throw IllegalArgumentException("cannot serialize unknown type of data: $value")
                }
            }.let {
                thisRef.intent.putArgumentsBundle(it)
            }
        }
    }

    override fun provideDelegate(ref: Any, prop: KProperty<*>): ReadOnlyProperty<Any?, ActivityArgument<Any?>> {
        val name = name ?: "arguments.${prop.name}"
        return ReadOnlyExtraDelegate(
                BooleanIntentExtra(name, this)
        )
    }
}
