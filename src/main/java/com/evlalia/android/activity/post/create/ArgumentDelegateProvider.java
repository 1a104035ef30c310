/*
 * Kotlin delegate provider that runs when a property is bound: it resolves the bundle key and
 * builds an ActivityArgumentProperty that takes its default from this provider. It then wraps that
 * argument in an ArgumentDelegate.
 */
package com.evlalia.android.activity.post.create;

import com.source.bricks.delegate.DelegateProvider;

import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class ArgumentDelegateProvider implements DelegateProvider {
    final String argumentName;
    final Object defaultValue;

    public ArgumentDelegateProvider(String argumentName, Object defaultValue) {
        this.argumentName = argumentName;
        this.defaultValue = defaultValue;
    }

    @Override
    public ReadOnlyProperty provideDelegate(Object ref, KProperty prop) {
        // Without an explicit name the extra key is derived from the property name.
        String name = this.argumentName == null ? "arguments." + prop.getName() : this.argumentName;
        // Example: for the property named PostType with no explicit name, the key becomes
        // arguments.PostType.
        ActivityArgumentProperty argument = new ActivityArgumentProperty(name, this);
        return new ArgumentDelegate(argument);
    }
}
