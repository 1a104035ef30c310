/*
 * Turns a property reference into a StringArgumentProperty that stores a string in the fragment's
 * arguments bundle under a fixed key.
 */
package com.evlalia.android.activity.user.register.fragments;

import androidx.fragment.app.Fragment;

import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import com.bricks.android.fragment.args.ArgumentDelegateProvider;

import kotlin.reflect.KProperty;

public final class StringArgumentDelegate implements ArgumentDelegateProvider<String> {
    final String key;
    final String argName;

    public StringArgumentDelegate(String key, String argName) {
        this.key = key;
        this.argName = argName;
    }

    @Override
    public FragmentStoredProperty<String> provideDelegate(Fragment ref, KProperty<?> prop) {
        // A null key falls back to the property name, giving "arguments.currentPhrase" for
        // currentPhrase.
        String actualKey = key == null ? "arguments." + prop.getName() : key;
        return new StringArgumentProperty(actualKey, this);
    }
}
