/*
 * Creates the URL-list delegate for a fragment property, choosing its Bundle key and holding the
 * list returned when no list is stored.
 */
package com.evlalia.android.activity.post.create.fragment;

import androidx.fragment.app.Fragment;

import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import java.util.ArrayList;
import kotlin.reflect.KProperty;
import com.bricks.android.fragment.args.ArgumentDelegateProvider;


public final class UrlsArgumentProvider implements ArgumentDelegateProvider<ArrayList<String>> {
    final String key;
    final Object defaultValue;

    // Without an explicit key the argument is stored under "arguments.<property name>".
    @Override
    public FragmentStoredProperty<ArrayList<String>> provideDelegate(Fragment ref, KProperty<?> prop) {
        String key = this.key;
        // Example: a property named urls with a null key resolves to "arguments.urls". The ref
        // argument is not used.
        String argumentKey = key == null ? "arguments." + prop.getName() : key;
        return new UrlsArgumentProperty(argumentKey, this);
    }

    public UrlsArgumentProvider(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
