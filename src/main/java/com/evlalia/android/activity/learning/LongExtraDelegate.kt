package com.evlalia.android.activity.learning

import com.source.bricks.activity.argument.ActivityArgument
import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import com.source.bricks.delegate.DelegateProvider

/**
 * defaultValue stays public so the property can fall back to it.
 */
class LongExtraDelegate(private val keyName: String?, val defaultValue: Long) :
    DelegateProvider<Any, ActivityArgument<Long>> {

    /**
     * Uses the given key, or "arguments.<property name>" when none was given, and wraps the extra accessor.
     */
    override fun provideDelegate(ref: Any, prop: KProperty<*>): ReadOnlyProperty<Any, ActivityArgument<Long>> {
        // A property named count with no key name maps to arguments.count.
        val key = keyName ?: "arguments." + prop.name
        return LongExtraBinding(LongExtraProperty(key, this))
    }
}
