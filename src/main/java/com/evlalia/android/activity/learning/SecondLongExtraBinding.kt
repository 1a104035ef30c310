package com.evlalia.android.activity.learning

import com.source.bricks.activity.argument.ActivityArgument
import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Exposes the extra accessor itself as the value of the delegated property.
 */
class SecondLongExtraBinding(private val extra: ActivityArgument<Long>) :
    ReadOnlyProperty<Any?, ActivityArgument<Long>> {
    /**
     * Returns the same accessor for every receiver; thisRef is never used.
     */
    override operator fun getValue(thisRef: Any?, property: KProperty<*>) = extra
}
