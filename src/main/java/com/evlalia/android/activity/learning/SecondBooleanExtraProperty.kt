/*
 * Reads and writes one Boolean argument in an intent's arguments bundle, paired with
 * SecondBooleanExtraDelegate. The delegate builds it with the resolved key as name, for example
 * "arguments.showHint" when a property showHint has no key, and passes itself in so the default
 * can be read. putExtra and getExtra act on a caller's intent and key, while getValue and setValue
 * use the activity's intent and name.
 */
package com.evlalia.android.activity.learning

import com.source.bricks.activity.argument.getArgumentsBundle
import com.source.bricks.activity.argument.putArgumentsBundle
import com.source.bricks.activity.argument.ActivityArgument
import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable
import kotlin.reflect.KProperty

class SecondBooleanExtraProperty(override val name: String, private val delegate: SecondBooleanExtraDelegate) :
    ActivityArgument<Boolean> {

    override fun putExtra(intent: Intent, key: String, value: Boolean?) {
        val extras = intent.getArgumentsBundle()
        // A null value stores nothing, but the bundle is still put back; a non-null boxed Boolean
        // is Serializable and goes through putSerializable.
        when (val data: Any? = value) {
            null -> {} // nothing to store
            is Serializable -> extras.putSerializable(key, data)
            is Parcelable -> extras.putParcelable(key, data)
            else -> throw IllegalArgumentException("cannot serialize unknown type of data: $data")
        }
        intent.putArgumentsBundle(extras)
    }

    override fun getExtra(intent: Intent, key: String): Boolean? = intent.getArgumentsBundle()[key] as? Boolean

    /**
     * A missing key or a non-Boolean value gives delegate.defaultValue.
     */
    override fun getValue(thisRef: Activity, property: KProperty<*>): Boolean =
        thisRef.intent.getArgumentsBundle()[name] as? Boolean ?: delegate.defaultValue

    override fun setValue(thisRef: Activity, property: KProperty<*>, value: Boolean) {
        val intent = thisRef.intent
        val extras = intent.getArgumentsBundle()
        when (val data: Any? = value) {
            null -> {} // nothing to store
            is Serializable -> extras.putSerializable(name, data)
            is Parcelable -> extras.putParcelable(name, data)
            else -> throw IllegalArgumentException("cannot serialize unknown type of data: $data")
        }
        intent.putArgumentsBundle(extras)
    }
}
