/*
 * Turns a property reference into a ListArgumentProperty that stores a list of occupation entries
 * in the fragment's arguments bundle under a fixed key.
 */
package com.evlalia.android.activity.user.register.fragments;

import androidx.fragment.app.Fragment;

import com.evlalia.android.data.db.model.OccupationEntry;
import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import com.bricks.android.fragment.args.ArgumentDelegateProvider;

import java.util.List;

import kotlin.reflect.KProperty;

public final class ListArgumentDelegate implements ArgumentDelegateProvider<List<OccupationEntry>> {
    final String key;
    final String argName;

    public ListArgumentDelegate(String key, String argName) {
        this.key = key;
        this.argName = argName;
    }

    @Override
    public FragmentStoredProperty<List<OccupationEntry>> provideDelegate(Fragment ref, KProperty<?> prop) {
        // A null key falls back to the property name, so a property named occupationList uses the
        // key "arguments.occupationList".
        String actualKey = key == null ? "arguments." + prop.getName() : key;
        return new ListArgumentProperty(actualKey, this);
    }
}
