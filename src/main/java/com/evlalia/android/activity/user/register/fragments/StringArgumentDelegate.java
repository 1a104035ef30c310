package com.evlalia.android.activity.user.register.fragments;

import androidx.fragment.app.Fragment;

import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import extensions.fragment.arguments.delegate.provider.ArgumentDelegate;

import kotlin.reflect.KProperty;

public final class StringArgumentDelegate implements ArgumentDelegate<String> {
    final String key;
    final String argName;

    public StringArgumentDelegate(String key, String argName) {
        this.key = key;
        this.argName = argName;
    }

    @Override
    public FragmentStoredProperty<String> newProperty(Fragment ref, KProperty<?> prop) {
        // Same key rule as the list delegate. The phrase property maps to
        // "arguments.currentPhrase".
        String actualKey = key == null ? "arguments." + prop.getName() : key;
        return new StringArgumentProperty(actualKey, this);
    }
}
