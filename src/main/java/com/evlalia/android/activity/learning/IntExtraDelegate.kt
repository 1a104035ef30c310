package com.evlalia.android.activity.learning

import com.source.bricks.activity.argument.ActivityArgument
import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import com.source.bricks.delegate.DelegateProvider

/**
 * defaultValue stays public so the property can fall back to it.
 */
class IntExtraDelegate(private val keyName: String?, val defaultValue: Int) :
    DelegateProvider<Any, ActivityArgument<Int>> {

    /**
     * Uses the given key, or "arguments.<property name>" when none was given, and wraps the extra accessor.
     */
    override fun provideDelegate(ref: Any, prop: KProperty<*>): ReadOnlyProperty<Any, ActivityArgument<Int>> {
        // A property named count with no key name maps to arguments.count.
        val key = keyName ?: "arguments." + prop.name
        return IntExtraBinding(IntExtraProperty(key, this))
    }
}
