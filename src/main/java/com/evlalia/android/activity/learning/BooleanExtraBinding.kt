package com.evlalia.android.activity.learning

import com.source.bricks.activity.argument.ActivityArgument
import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Exposes the extra accessor itself as the value of the delegated property.
 */
class BooleanExtraBinding(private val extra: ActivityArgument<Boolean>) :
    ReadOnlyProperty<Any?, ActivityArgument<Boolean>> {
    /**
     * Returns the same accessor for every receiver; thisRef is never used.
     */
    override operator fun getValue(thisRef: Any?, property: KProperty<*>) = extra
}
