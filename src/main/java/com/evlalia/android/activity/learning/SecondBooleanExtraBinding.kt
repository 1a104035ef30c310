package com.evlalia.android.activity.learning

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Exposes the extra accessor itself as the value of the delegated property.
 */
class SecondBooleanExtraBinding(private val extra: f.g.a.a.a.a<Activity, Boolean>) :
    ReadOnlyProperty<Any?, f.g.a.a.a.a<Activity, Boolean>> {
    /**
     * Returns the same accessor for every receiver; thisRef is never used.
     */
    override operator fun getValue(thisRef: Any?, property: KProperty<*>) = extra
}
