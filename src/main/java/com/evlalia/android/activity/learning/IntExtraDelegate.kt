package com.evlalia.android.activity.learning

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * defaultValue stays public so the property can fall back to it.
 */
class IntExtraDelegate(private val keyName: String?, val defaultValue: Int) :
    f.g.a.g.a<Any, f.g.a.a.a.a<Activity, Int>> {

    /**
     * Uses the given key, or "arguments.<property name>" when none was given, and wraps the extra accessor.
     */
    override fun a(ref: Any, prop: KProperty<*>): ReadOnlyProperty<Any, f.g.a.a.a.a<Activity, Int>> {
        // A property named count with no key name maps to arguments.count.
        val key = keyName ?: "arguments." + prop.name
        return IntExtraBinding(IntExtraProperty(key, this))
    }
}
