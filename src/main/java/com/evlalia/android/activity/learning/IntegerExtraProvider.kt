/*
 * Binds a delegated property to an Int in an activity intent's arguments bundle. provideDelegate
 * resolves the key and creates one IntegerIntentExtra, which ReadOnlyIntegerExtraDelegate returns
 * on every read. getValue and setValue use the activity's intent and that key, while getExtra and
 * putExtra accept any intent and key.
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

class IntegerExtraProvider(
        private val name: String?,
        private val defaultValue: Any?
) : DelegateProvider<Any, ActivityArgument<Any?>> {
    class ReadOnlyIntegerExtraDelegate(private val extra: IntegerIntentExtra) : ReadOnlyProperty<Any?, ActivityArgument<Any?>> {

        override fun getValue(thisRef: Any?, property: KProperty<*>): ActivityArgument<Any?> {

            return extra
        }
    }

    class IntegerIntentExtra(
            override val name: String,
            private val provider: IntegerExtraProvider
    ) : ActivityArgument<Any?> {
        /**
         * The as? Int cast means a stored Long 5 or a String yields null, not a converted number.
         */
        override fun getExtra(intent: Intent, key: String): Any? =
                intent.getArgumentsBundle()[key] as? Int

        override fun putExtra(intent: Intent, key: String, value: Any?) {
            intent.getArgumentsBundle().apply {
                // An Int is Serializable, so it is saved with putSerializable; a value that is
                // neither Serializable nor Parcelable throws before the bundle is put back.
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

        override fun getValue(thisRef: Activity, property: KProperty<*>): Any? =
                thisRef.intent.getArgumentsBundle()[name] as? Int ?: provider.defaultValue

        override fun setValue(thisRef: Activity, property: KProperty<*>, value: Any?) {
            thisRef.intent.getArgumentsBundle().apply {
                when (value) {
                    is Serializable -> putSerializable(name, value)
                    is Parcelable -> putParcelable(name, value)
                    // Null leaves whatever is already under name untouched.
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
        // With name null, a property named count maps to key arguments.count.
        val name = name ?: "arguments.${prop.name}"
        return ReadOnlyIntegerExtraDelegate(
                IntegerIntentExtra(name, this)
        )
    }
}
