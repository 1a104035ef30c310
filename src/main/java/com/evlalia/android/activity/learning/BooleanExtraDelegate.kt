package com.evlalia.android.activity.learning

import com.source.bricks.activity.argument.ActivityArgument
import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import com.source.bricks.delegate.DelegateProvider

/**
 * defaultValue stays public so the property can fall back to it.
 */
class BooleanExtraDelegate(private val keyName: String?, val defaultValue: Boolean) :
    DelegateProvider<Any, ActivityArgument<Boolean>> {

    /**
     * Uses the given key, or "arguments.<property name>" when none was given, and wraps the extra accessor.
     */
    override fun provideDelegate(ref: Any, prop: KProperty<*>): ReadOnlyProperty<Any, ActivityArgument<Boolean>> {
        // A property named shown with no key name maps to arguments.shown.
        val key = keyName ?: "arguments." + prop.name
        return BooleanExtraBinding(BooleanExtraProperty(key, this))
    }
}
