package com.evlalia.android.activity.learning

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * defaultValue stays public so the property can fall back to it.
 */
class SecondLongExtraDelegate(private val keyName: String?, val defaultValue: Long) :
    f.g.a.g.a<Any, f.g.a.a.a.a<Activity, Long>> {

    /**
     * Uses the given key, or "arguments.<property name>" when none was given, and wraps the extra accessor.
     */
    override fun a(ref: Any, prop: KProperty<*>): ReadOnlyProperty<Any, f.g.a.a.a.a<Activity, Long>> {
        // A property named count with no key name maps to arguments.count.
        val key = keyName ?: "arguments." + prop.name
        return SecondLongExtraBinding(SecondLongExtraProperty(key, this))
    }
}
