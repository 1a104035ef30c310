/*
 * Creates the storage object behind a fragment's Long argument property. provideDelegate checks
 * its inputs, chooses the bundle key, and hands that key plus this delegate to an
 * ArgumentProperty, which does the actual bundle reads and writes.
 */
package com.evlalia.android.activity.post.view.list.posts;

import androidx.fragment.app.Fragment;

import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import com.bricks.android.fragment.args.ArgumentDelegateProvider;

public final class ArgumentDelegate implements ArgumentDelegateProvider<Long> {

    final String argumentName;
    /**
     * Read by ArgumentProperty only to name the argument in the error thrown when its value is
     * missing.
     */
    final String propertyName;

    public ArgumentDelegate(String argumentName, String propertyName) {
        this.argumentName = argumentName;
        this.propertyName = propertyName;
    }

    @Override
    public FragmentStoredProperty<Long> provideDelegate(Fragment ref, KProperty<?> prop) {
        Intrinsics.checkParameterIsNotNull(ref, "ref");
        Intrinsics.checkParameterIsNotNull(prop, "prop");
        // without an explicit key the argument is stored under "arguments.<property name>"
        String key = this.argumentName;
        if (key == null) {
            key = "arguments." + prop.getName();
        }

        return (FragmentStoredProperty) (new ArgumentProperty(key, this));
    }
}
