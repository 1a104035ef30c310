/*
 * Builds the delegate for a Profile argument: it picks the bundle key, then wraps a new
 * ArgumentAccessor in an ArgumentProperty.
 */
package com.evlalia.android.activity.ranking;

import kotlin.reflect.KProperty;
import kotlin.properties.ReadOnlyProperty;
import com.source.bricks.delegate.DelegateProvider;


public final class ArgumentProvider implements DelegateProvider
{
    final String name;

    /**
     * Used only in the accessor's missing-argument error message.
     */
    final String defaultName;

    public ArgumentProvider(final String name, final String defaultName) {
        this.name = name;
        this.defaultName = defaultName;
    }

    // Without an explicit name the extra key is derived from the property name.
    @Override
    public ReadOnlyProperty provideDelegate(final Object ref, final KProperty prop) {
        String name;
        // RankUpActivity passes a null name with a property named "Profile", so the key becomes
        // "arguments.Profile".
        if ((name = this.name) == null) {
            name = "arguments." + prop.getName();
        }
        return new ArgumentProperty(new ArgumentAccessor(name, this));
    }
}
