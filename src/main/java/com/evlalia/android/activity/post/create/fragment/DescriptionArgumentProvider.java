/*
 * Creates the String description delegate for a fragment property, chooses its Bundle key and
 * holds the default that the delegate falls back to.
 */
package com.evlalia.android.activity.post.create.fragment;

import androidx.fragment.app.Fragment;

import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;
import kotlin.reflect.KProperty;
import com.bricks.android.fragment.args.ArgumentDelegateProvider;


public final class DescriptionArgumentProvider implements ArgumentDelegateProvider<String> {
    final String key;
    final Object defaultValue;

    // Without an explicit key the argument is stored under "arguments.<property name>".
    @Override
    public FragmentStoredProperty<String> provideDelegate(Fragment ref, KProperty<?> prop) {
        String key = this.key;
        // Example: a property named description with a null key gives "arguments.description". The
        // fragment reference is not consulted.
        String argumentKey = key == null ? "arguments." + prop.getName() : key;
        return new DescriptionArgumentProperty(argumentKey, this);
    }

    public DescriptionArgumentProvider(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
