/*
 * Builds the delegate for an argument with a fallback value: it chooses the bundle key, then wraps
 * a new ArgumentAccessor in an ArgumentProperty.
 */
package com.evlalia.android.activity.ranking.leaderboard;
import kotlin.reflect.KProperty;
import kotlin.properties.ReadOnlyProperty;
import com.source.bricks.delegate.DelegateProvider;


public final class ArgumentProvider implements DelegateProvider
{
    final String name;
    /**
     * Returned on reads when the intent lacks an Integer under the key.
     */
    final Object defaultValue;

    public ArgumentProvider(final String name, final Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    // Without an explicit name the extra key is derived from the property name.
    @Override
    public ReadOnlyProperty provideDelegate(final Object ref, final KProperty prop) {
        String name;
        // For StartingPageArgument the name is null and the property is "StartingPage", giving
        // "arguments.StartingPage".
        if ((name = this.name) == null) {
            name = "arguments." + prop.getName();
        }
        return new ArgumentProperty(new ArgumentAccessor(name, this));
    }
}
