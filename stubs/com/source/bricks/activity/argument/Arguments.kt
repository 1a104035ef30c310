// Stand-in for the maker's unpublished "bricks" helper library (argument delegate factories):
// ready-made ActivityArgument delegates kept in the Intent arguments bundle.
package com.source.bricks.activity.argument

import android.app.Activity
import android.content.Intent
import com.source.bricks.delegate.DelegateProvider
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * An argument stored under [key] (or "arguments.<property name>"); reading gives [default] when
 * the value is absent or of another type.
 */
inline fun <reified T> argument(key: String? = null, default: T): DelegateProvider<Any?, ActivityArgument<T>> =
    ArgumentProvider(key, { it as? T }, { default })

/** An argument that must be present: reading a missing value throws IllegalStateException. */
inline fun <reified T> requiredArgument(key: String? = null): DelegateProvider<Any?, ActivityArgument<T>> =
    ArgumentProvider(key, { it as? T }, { name -> throw IllegalStateException("argument $name cannot be null") })

/** An argument that may be missing, read as [default] then. */
inline fun <reified T> optionalArgument(default: T, key: String? = null): DelegateProvider<Any?, ActivityArgument<T>> =
    argument(key, default)

class ArgumentProvider<T>(
    private val key: String?,
    private val cast: (Any?) -> T?,
    private val fallback: (String) -> T
) : DelegateProvider<Any?, ActivityArgument<T>> {
    override fun provideDelegate(thisRef: Any?, property: KProperty<*>): ReadOnlyProperty<Any?, ActivityArgument<T>> {
        val argument = BundleArgument(key ?: "arguments." + property.name, cast, fallback)
        return ReadOnlyProperty { _, _ -> argument }
    }
}

class BundleArgument<T>(
    override val name: String,
    private val cast: (Any?) -> T?,
    private val fallback: (String) -> T
) : ActivityArgument<T> {
    override fun getValue(thisRef: Activity, property: KProperty<*>): T =
        getExtra(thisRef.intent, name) ?: fallback(name)

    override fun setValue(thisRef: Activity, property: KProperty<*>, value: T) =
        putExtra(thisRef.intent, name, value)

    override fun getExtra(intent: Intent, key: String): T? = cast(intent.getArgumentsBundle().get(key))

    override fun putExtra(intent: Intent, key: String, value: T?) {
        val bundle = intent.getArgumentsBundle()
        putArgumentValue(bundle, key, value)
        intent.putArgumentsBundle(bundle)
    }
}
