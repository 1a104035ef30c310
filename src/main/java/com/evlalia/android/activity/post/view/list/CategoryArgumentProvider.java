/*
 * Builds the Category argument delegate for a property. It fixes the bundle key once, creates a
 * CategoryActivityArgument, and wraps it in a CategoryArgumentReference, so the property yields
 * the argument object rather than a stored Category.
 */
package com.evlalia.android.activity.post.view.list;


import com.source.bricks.delegate.DelegateProvider;
import kotlin.reflect.KProperty;
import kotlin.properties.ReadOnlyProperty;

public final class CategoryArgumentProvider implements DelegateProvider {
    /**
     * When null, the key is derived from the property name in provideDelegate.
     */
    final String key;
    final String name;

    public CategoryArgumentProvider(String key, String name) {
        this.key = key;
        this.name = name;
    }

    @Override
    public ReadOnlyProperty provideDelegate(Object ref, KProperty prop) {
        String customKey = key;
        // Without an explicit key the extra is stored under the property name
        String argumentKey = customKey == null ? "arguments." + prop.getName() : customKey;
        // For example, a null key on a property named "Category" gives the key
        // "arguments.Category". The provider passes itself so the argument can read name for its
        // error message.
        CategoryActivityArgument argument = new CategoryActivityArgument(argumentKey, this);
        return new CategoryArgumentReference(argument);
    }
}
