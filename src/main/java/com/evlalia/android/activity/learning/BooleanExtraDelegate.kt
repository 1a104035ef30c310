package com.evlalia.android.activity.learning

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * defaultValue stays public so the property can fall back to it.
 */
class BooleanExtraDelegate(private val keyName: String?, val defaultValue: Boolean) :
    f.g.a.g.a<Any, f.g.a.a.a.a<Activity, Boolean>> {

    /**
     * Uses the given key, or "arguments.<property name>" when none was given, and wraps the extra accessor.
     */
    override fun a(ref: Any, prop: KProperty<*>): ReadOnlyProperty<Any, f.g.a.a.a.a<Activity, Boolean>> {
        // A property named shown with no key name maps to arguments.shown.
        val key = keyName ?: "arguments." + prop.name
        return BooleanExtraBinding(BooleanExtraProperty(key, this))
    }
}
