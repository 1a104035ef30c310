/*
 * Ties a delegated property to a list kept in an activity intent's arguments bundle.
 * provideDelegate fixes the bundle key once per property and wraps a single ArrayListIntentExtra,
 * which the delegate returns on every read. That extra reads or writes any intent under a given
 * key, or the activity's own intent under its fixed key with a fallback to defaultValue.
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

class ArrayListExtraProvider(
        private val name: String?,
        private val defaultValue: Any?
) : DelegateProvider<Any, ActivityArgument<Any?>> {
    class ReadOnlyArrayListExtraDelegate(private val extra: ArrayListIntentExtra) : ReadOnlyProperty<Any?, ActivityArgument<Any?>> {

        override fun getValue(thisRef: Any?, property: KProperty<*>): ActivityArgument<Any?> {

            return extra
        }
    }

    class ArrayListIntentExtra(
            override val name: String,
            private val provider: ArrayListExtraProvider
    ) : ActivityArgument<Any?> {

        /**
         * A missing key or a stored value that is not an ArrayList gives null instead of throwing.
         */
        override fun getExtra(intent: Intent, key: String): Any? =
                intent.getArgumentsBundle()[key] as? ArrayList<*>

        override fun putExtra(intent: Intent, key: String, value: Any?) {
            intent.getArgumentsBundle().apply {
                // Serializable is checked first, so a value that is also Parcelable goes through
                // putSerializable.
                when (value) {
                    is Serializable -> putSerializable(key, value)
                    is Parcelable -> putParcelable(key, value)
                    // Null writes nothing, so an earlier value under the key stays.
                    null -> Unit
                    else -> throw IllegalArgumentException("cannot serialize unknown type of data: $value")
                }
            }.let {
                // The edited bundle is passed back so the write reaches the intent whether or not
                // getArgumentsBundle returned a copy.
                intent.putArgumentsBundle(it)
            }
        }

        override fun getValue(thisRef: Activity, property: KProperty<*>): Any? =
                thisRef.intent.getArgumentsBundle()[name] as? ArrayList<*> ?: provider.defaultValue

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
        // With no explicit name, a property called items is stored under arguments.items.
        val name = name ?: "arguments.${prop.name}"
        return ReadOnlyArrayListExtraDelegate(
                ArrayListIntentExtra(name, this)
        )
    }
}
