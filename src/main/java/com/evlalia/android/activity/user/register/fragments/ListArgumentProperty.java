/*
 * Stores a list of occupation entries in the fragment's arguments bundle under the key fixed by
 * ListArgumentDelegate, so a value set before the fragment is shown can be read back whenever the
 * property is accessed.
 */
package com.evlalia.android.activity.user.register.fragments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.evlalia.android.data.db.model.OccupationEntry;
import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import com.bricks.android.fragment.args.FragmentArguments;

import java.io.Serializable;
import java.util.List;

import kotlin.reflect.KProperty;

public final class ListArgumentProperty implements FragmentStoredProperty<List<OccupationEntry>> {
    final String key;
    final ListArgumentDelegate delegate;

    public ListArgumentProperty(String key, ListArgumentDelegate delegate) {
        this.key = key;
        this.delegate = delegate;
    }

    /**
     * A missing key and a non-List value both throw IllegalStateException naming the delegate's
     * argName; the list elements are not checked against OccupationEntry.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<OccupationEntry> getValue(Fragment thisRef, KProperty<?> property) {
        Object value = FragmentArguments.argumentsOf(thisRef).get(key);
        List<OccupationEntry> list = value instanceof List ? (List<OccupationEntry>) value : null;
        if (list == null) {
            throw new IllegalStateException("argument " + delegate.argName + " cannot be null");
        }
        return list;
    }

    @Override
    public void setValue(Fragment thisRef, KProperty<?> property, List<OccupationEntry> value) {
        Bundle bundle = FragmentArguments.argumentsOf(thisRef);
        // A null value writes nothing and leaves any earlier entry under the key in place.
        if (value != null) {
            // Serializable is checked first, so an ArrayList goes through putSerializable; a list
            // that is neither Serializable nor Parcelable throws IllegalArgumentException.
            if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) value);
            } else {
                if (!(value instanceof Parcelable)) {
                    throw new IllegalArgumentException("cannot serialize unknown type of data: " + value);
                }
                bundle.putParcelable(key, (Parcelable) value);
            }
        }
    }
}
